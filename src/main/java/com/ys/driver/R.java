package com.ys.driver;

/**
 * 驱动模块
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
