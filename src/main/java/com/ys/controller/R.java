package com.ys.controller;

/**
 * 页面控制模块
 * 功能说明：在Android应用开发中作为资源引用的入口，生成编译资源类
 * 这是一个统一管理资源的类，包括：布局、字符、字符串、颜色等
 */
@SuppressWarnings("all")
public final class R {
    /**
     * 构造函数
     */
    private R() {

    }

    /**
     * layout相关的资源取值
     */
    public static final class layout {
        /**
         * activity_main的值，R.layout.activity_main
         */
        public static int activity_main = 0x7f0d001c;

        /**
         * 构造函数
         */
        private layout() {

        }
    }
}
