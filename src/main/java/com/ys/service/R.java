package com.ys.service;

public final class R {
    private R() {}
}
