package com.ys.constant

/**
 * description ：指引
 */
enum class GuideHelpType {

    /**
     * 补货界面-手持APP扫码补货
     */
    GUIDE_REPLENISH_SHOP,

    /**
     * 商品管理页面-广告时间
     */
    GUIDE_ADVERT_PLAY_TIME,

    /**
     * 商品管理页面-广告弹窗位置
     */
    GUIDE_ADVERT_PLAY_POSITION,

    /**
     * 商品管理页面-广告提示
     */
    GUIDE_ADVERT_TIP,

    /**
     * 基础信息-支付时间
     */
    GUIDE_BASEINFO_PAY_TIME,

    /**
     * 基础信息-缺货提示
     */
    GUIDE_BASEINFO_EMPTY_TIP,

    /**
     * 基础信息-小键盘提示
     */
    GUIDE_BASEINFO_KEYBOARD_TIP,

    /**
     * 基础信息-手机号
     */
    GUIDE_BASEINFO_PHONE,

    /**
     * 服务端二维码
     */
    GUIDE_SERVER_QRCODE,
}
