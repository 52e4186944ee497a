package com.ys.vending.common.compose.qr

/**
 * 【设备二维码编码】二维码上标识设备类型的数字编码。
 */
object QrDeviceCode {

    // ==================== 灯（1***） ====================
    /** 灯 */
    const val VENDING_MACHINE_LIGHT = "1001"

    // ==================== 主板（2***） ====================
    /** 安卓主板 */
    const val VENDING_MACHINE_ANDROID = "2001"

    /** 驱动板 */
    const val VENDING_MACHINE_DRIVER = "2002"

    /** 安卓版本 */
    const val VENDING_MACHINE_ANDROID_VERSION = "2011"

    /** 驱动板版本 */
    const val VENDING_MACHINE_DRIVER_VERSION = "2012"

    /** 基带版本 */
    const val VENDING_MACHINE_BASEBAND_VERSION = "2013"

    // ==================== 温控（3***） ====================
    /** 温控 */
    const val VENDING_MACHINE_TEMP_CONTROL = "3001"

    // ==================== 交互（8***） ====================
    /** 呼叫器 */
    const val VENDING_MACHINE_PAGER = "8001"

    /** 收币器 */
    const val VENDING_MACHINE_COIN = "8002"

    /** 年龄验证 */
    const val VENDING_MACHINE_AGE_VERIFY = "8003"

    /** 刷卡器 */
    const val VENDING_MACHINE_CARD = "8004"

    /** 摄像头 */
    const val VENDING_MACHINE_CAMERA = "8005"

    /** 后台 */
    const val VENDING_MACHINE_BACKEND = "8006"

    /** 皮肤 */
    const val VENDING_MACHINE_SKIN = "8007"

    /** 扫码枪 */
    const val VENDING_MACHINE_SCANNER = "8008"

    /** 电子价签 */
    const val VENDING_MACHINE_PRICE_TAG = "8009"

}
