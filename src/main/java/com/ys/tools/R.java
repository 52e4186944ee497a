package com.ys.tools;

public final class R {
    private R() {}
}
