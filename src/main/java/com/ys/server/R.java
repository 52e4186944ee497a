package com.ys.server;

public final class R {
    private R() {}
}
