package com.ys.background.compose

/**
 * Menu ids follow a scheme: a parent menu is a single digit (or 10) and its sub menus are
 * parent*10 plus an index, so 11 to 15 sit under 1. The info sub menus 41 to 45 sit under 4, and
 * 64 sits under 6.
 */
object BackgroundContent {
    /**
     * Font size used for background screen text. The separate base size below is 24, six points
     * smaller.
     */
    const val BACKGROUND_FONT_SIZE: Float = 30F
    const val BACKGROUND_BASE_TEXT_SIZE: Float = 24F
    /**
     * Count down for a payment tip, in the same unit as the code that reads it; 180 would be three
     * minutes if that unit is seconds.
     */
    const val TIP_INFO_PAY_VALID_COUNT_DOWN_TIME = 180
    const val MENU_PARENT_REPLENISHMENT = 1 //上货  一级菜单
    const val MENU_SUB_REPLENISHMENT_INVENTORY = 11 //上货  二级菜单 查看库存
    const val MENU_SUB_REPLENISHMENT_PRICE = 12 // 上货商品价格
    const val MENU_SUB_REPLENISHMENT_SOLT = 13 // 上货  二级菜单  按货道上货
    const val MENU_SUB_REPLENISHMENT_TEST = 14 // 上货  二级菜单  测试货道
    const val MENU_SUB_REPLENISHMENT_SHOP = 15 //  上货商品列表
    const val MENU_PARENT_SOLT = 2   //货道  一级菜单
    const val MENU_SUB_SOLT_MANAGER = 21  //货道 二级菜单  货道管理
    const val MENU_PARENT_TEMPERATURE = 3    //温控  一级菜单
    const val MENU_SUB_TEMPERATURE_HEAT = 31 // 温控 二级菜单  制热
    const val MENU_SUB_TEMPERATURE_LOCK = 32    // 温控二级菜单 门控锁
    const val MENU_SUB_TEMPERATURE_LED = 33   // 温控二 级菜单 led控制
    const val MENU_PARENT_INFO = 4   //信息管理  一级菜单
    const val MENU_PARENT_DIAGNOSE = 5 //诊断  一级菜单
    const val MENU_SUB_DIAGNOSE_QUERY = 51  //诊断  二级菜单  货道查询
    const val MENU_SUB_DIAGNOSE_NET =52  //诊断  二级菜单  网络配置
    const val MENU_PARENT_PAY = 6  //支付管理 一级菜单
    const val MENU_SUB_PAY_METHOD = 61 //支付方式 二级菜单
    const val MENU_SUB_PAY_OTHER = 62 //商靖识别 二级菜单
    const val MENU_SUB_PAY_AGE = 63 //设置年龄 二级菜单
    const val MENU_PARENT_ANDROID = 7 // 系统  一级菜单
    const val MENU_SUB_ANDROID_SYSTEM=71 // 系统  二级菜单 系统设置
    const val MENU_SUB_ANDROID_VERSION=72 //系统  二级菜单  版本信息
    const val MENU_PARENT_DEBUG=8 //调试  一级菜单
    const val MENU_SUB_DEBUG_MACHINE=81 //调试  二级菜单  下位机控制
    const val MENU_SUB_DEBUG_SOLT=82 //调试 二级菜单  货道管理
    const val MENU_SUB_DEBUG_DRIVER=83 //调试  二级菜单  驱动版
    const val MENU_SUB_DEBUG_SERIAL=84 //调试  二级菜单  串口
    const val MENU_SUB_DEBUG_CAMERA=85 //调试 二级菜单 拍照
    const val MENU_PARENT_ABOUT=9 //关于  一级菜单
    const val MENU_SUB_ABOUT_INFO=91 // 关于 二级菜单  关于软件
    const val MENU_SUB_ABOUT_CONFIG=92 // 关于  二级菜单  参数下载
    const val MENU_PARENT_DEBUG_LIFTER=10 //升降柜 一级菜单
    /**
     * The lifter sub menus use 86 to 88, which fall in the debug range 8x rather than in a 10x
     * range under their parent value of 10. Any new debug sub menu must skip these three values.
     */
    const val MENU_SUB_DEBUG_LIFTER_STATUS=86 //升降柜  二级菜单  货道列表
    const val MENU_SUB_DEBUG_LIFTER_POSITION=87 //升降柜 二级菜单  定位调试
    const val MENU_SUB_DEBUG_LIFTER_SETTING=88 //升降柜 二级菜单  电机参数设定，驱动板升级

    const val MENU_SUB_BASEINFO_ADVERT=41  //基本信息 二级菜单 广告设置
    const val MENU_SUB_BASEINFO_TIP=42 //基本信息 二级菜单  提示语设置
    const val MENU_SUB_BASEINFO_SERVER=43 //基本信息 二级菜单 服务信息设置
    const val MENU_SUB_BASEINFO_SERIAL=44 //基本信息 二级菜单 设备密钥
    const val MENU_SUB_BASEINFO_USER=45 //基本信息 二级菜单 账号密码设置

    const val MENU_SUB_SALES_STATEMENT=64 //销售报表

}
