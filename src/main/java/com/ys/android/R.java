package com.ys.android;

/**
 * 功能说明：这是一个空的R资源类，在Android应用开发中作为资源引用的入口
 * 这是一个统一管理资源的类，包括：布局、字符、字符串、颜色等
 */
@SuppressWarnings("all")
public final class R {
    /**
     * 构造函数
     */
    private R() {

    }
}
