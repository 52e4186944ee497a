package com.ys.database;

/**
 * 数据库模块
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
     * drawable相关的资源取值
     */
    public static final class drawable {
        /**
         * ic_launcher的值，R.drawable.ic_launcher
         */
        public static int ic_launcher = 0x7f0800e5;

        /**
         * 构造函数
         */
        private drawable() {

        }
    }
}
