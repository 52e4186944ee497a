/*
 * Collects the integer Ids that name capacity configuration items, matching the Id field of
 * CapacityConfigInfo and the Ids noted beside its nested classes. The values are not contiguous.
 */
package com.ys.controller.server.capacity

/**
 * Each const val is inlined where it is used at compile time. Code built against an old value
 * keeps that value until it is recompiled.
 */
object CapacityConstant {
    /**
     * 1) 货道容量信息:数量
     */
    const val LOCK_COUNT_CONFIG = 1

    /**
     * 2) 营业时间:营业，升降温
     */
    const val OPERATION_TIME_CONFIG = 2

    /**
     * 3) 售完隐藏
     */
    const val CART_CONFIG = 3
    /**
     * 4) 补货
     */
    const val REPLENISH_CONFIG = 4
    /**
     * 5) 温感设置
     */
    const val TEMP_SET_CONFIG = 5
    /**
     * 6) 光电检测 DropSensorConfig
     */
    const val DROP_SENSOR_CONFIG = 6
    /**
     * 7) 灯光
     */
    const val LED_CONFIG = 7
    /**
     * 8) 支付渠道
     */
    const val PAY_CONFIG = 8
    /**
     * 9) 远程登录背景
     */
    const val REMOTE_BACKGROUND_CONFIG = 9
    /**
     * 14) 广告
     */
    const val ADVERT_CONFIG = 14
    /**
     * 21) 冷热柜温度
     */
    const val GLASS_HEAT_CONFIG = 21
    /**
     * 18) 关机锁机
     */
    const val CHECK_TEMP_LOCK_CONFIG = 18
    /**
     * 26) 音量
     */
    const val VOLUME_CONFIG = 26
    /**
     * 31) 使用本容量更新货道状态（包括lock表，货道表）
     */
    const val LOCK_CAPACITY_CONFIG = 31

    /**
     * 27) 密码设置
     */
    const val PASSWORD_CONFIG = 27

    /**
     * 56) 人脸认证配置
     */
    const val FACE_VERIFY_CONFIG = 56

    /**
     * 57) 价格单位
     */
    const val PRICE_UNIT_CONFIG = 57

    /**
     * These Ids follow 57 above. 51, 52 and 58 are also the Ids noted for ShowTempConfig,
     * SkinConfig and ContentConfig.
     */
    const val SHOW_TEMP_CONFIG = 51//演示温度配置
    const val SHOW_KEY_BOARD_CONFIG = 52//数字键盘显示
    const val UPLOAD_FACE_CONFIG = 53//上传人脸
    const val SHIP_LIGHT_AUTO_CHECK_CONFIG = 54//货道灯检
    const val SHOW_STOCK_CONFIG = 55//展示机器库存
    const val LOG_UPLOAD_CONFIG = 58//日志上传
    const val SERVER_CONFIG = 59//服务器配置
}
