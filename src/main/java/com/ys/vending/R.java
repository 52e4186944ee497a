package com.ys.vending;

public final class R {
    private R() {}

    public static final class color {
        private color() {}

        public static int black = 2131099697;
        public static int white = 2131100431;
    }

    public static final class dimen {
        private dimen() {}

        public static int fab_margin = 2131165363;
    }

    public static final class drawable {
        private drawable() {}

        public static int bg_card = 2131230841;
        public static int bg_card_30 = 2131230842;
        public static int bg_goods_item_status = 2131230843;
        public static int bg_goods_item_top = 2131230844;
        public static int bg_goods_item_top_200 = 2131230845;
        public static int ic_launcher_background = 2131230950;
    }

    public static final class id {
        private id() {}

        public static int cl_item = 2131361902;
        public static int iv_car = 2131362062;
        public static int iv_goods = 2131362063;
        public static int rl_goods = 2131362200;
        public static int tv_goods_name = 2131362310;
        public static int tv_price = 2131362311;
        public static int tv_status = 2131362312;
        public static int tv_top = 2131362313;
        public static int car_settlement_view = 2131362314;
        public static int cl_root = 2131362315;
        public static int iv_market = 2131362316;
    }

    public static final class layout {
        private layout() {}

        public static int activity_main = 2131558428;
        public static int items_foreign_trade_code = 2131558457;
        public static int items_foreign_trade_single_goods = 2131558458;
        public static int recyclerview_foreign_trade = 2131558525;
    }

    public static final class mipmap {
        private mipmap() {}

        public static int ic_launcher = 2131689492;
        public static int ic_launcher_round = 2131689493;
        public static int icon_gif_loaderror_slot = 2131689696;
        public static int icon_gif_loading_slot = 2131689697;
    }

    public static final class style {
        private style() {}

        public static int Base_Theme_YsVending = 2131886200;
        public static int Theme_YsVending = 2131886748;
    }

    public static final class xml {
        private xml() {}

        public static int app_provider_paths = 2132017152;
        public static int backup_rules = 2132017153;
        public static int data_extraction_rules = 2132017154;
    }
}
