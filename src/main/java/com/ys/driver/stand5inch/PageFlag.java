package com.ys.driver.stand5inch;

/**
 * 页面标记，用于标记不同的页面
 */
public class PageFlag {

    /**
     * 背景图
     */
    public static final int FLAG_BACKGROUND_1 = 1;

    /**
     * 商品选择
     */
    public static final int FLAG_SELECT_GOODS_2 = 2;

    /**
     *  购物车
     */
    public static final int FLAG_SHOPPING_CAR_3 = 3;

    /**
     * 拿取商品
     */
    public static final int FLAG_PICK_UP_GOODS_4 = 4;

    /**
     * 买单页面
     */
    public static final int FLAG_WAIT_PAY_5 = 5;

    /**
     * 标题
     */
    public static final int FLAG_TITLE = 6;

    /**
     * 提示信息，通用
     */
    public static final int FLAG_TIPS = 7;

}
