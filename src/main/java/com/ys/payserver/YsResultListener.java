package com.ys.payserver;

/**
 * Client-side base for the one-shot result callbacks handed to the pay server with each request:
 * subclasses implement OnResult(Map). Being a Stub, it can cross the binder as an IOnResultListener.
 */
public abstract class YsResultListener extends IOnResultListener.Stub {
}
