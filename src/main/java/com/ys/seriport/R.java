package com.ys.seriport;

public final class R {
    private R() {}
}
