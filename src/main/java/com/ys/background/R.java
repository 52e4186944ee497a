package com.ys.background;

/**
 * 后台模块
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

    /**
     * color相关的资源取值
     */
    public static final class color {
        /**
         * a_0_118的值，R.color.a_0_118
         */
        public static int a_0_118 = 0x7f060349;

        /**
         * a_0_12的值，R.color.a_0_12
         */
        public static int a_0_12 = 0x7f06034a;

        /**
         * white89的值，R.color.white89
         */
        public static int white89 = 0x7f06034b;

        /**
         * ys_assistChip的值，R.color.ys_assistChip
         */
        public static int ys_assistChip = 0x7f06034c;

        /**
         * ys_background_color_000000的值，R.color.ys_background_color_000000
         */
        public static int ys_background_color_000000 = 0x7f06034d;

        /**
         * ys_background_color_169BD5的值，R.color.ys_background_color_169BD5
         */
        public static int ys_background_color_169BD5 = 0x7f06034e;

        /**
         * ys_background_color_3897b8的值，R.color.ys_background_color_3897b8
         */
        public static int ys_background_color_3897b8 = 0x7f06034f;

        /**
         * ys_background_color_99b8d4的值，R.color.ys_background_color_99b8d4
         */
        public static int ys_background_color_99b8d4 = 0x7f060350;

        /**
         * ys_background_color_d6ebff的值，R.color.ys_background_color_d6ebff
         */
        public static int ys_background_color_d6ebff = 0x7f060351;

        /**
         * ys_onPrimary的值，R.color.ys_onPrimary
         */
        public static int ys_onPrimary = 0x7f060352;

        /**
         * ys_onSecondaryContainer的值，R.color.ys_onSecondaryContainer
         */
        public static int ys_onSecondaryContainer = 0x7f060353;

        /**
         * ys_secondaryContainer的值，R.color.ys_secondaryContainer
         */
        public static int ys_secondaryContainer = 0x7f060354;

        /**
         * 构造函数
         */
        private color() {

        }
    }
}
