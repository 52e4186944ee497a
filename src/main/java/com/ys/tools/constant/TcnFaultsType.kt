/*
 * Defines fault categories, each with a numeric code and a display description, and offers three
 * lookups into them: by numeric code, by slot error string and by device type name. Each lookup
 * falls back to a default entry instead of throwing.
 */
package com.ys.tools.constant

/**
 * The value is the code that fromValue matches against; the description is the display text.
 */
enum class TcnFaultsType(val value: Int, val description: String) {

    TTPE_PAPER(0x01, "纸币器"),
    TTPE_COIN(0x02, "硬币器"),
    TTPE_SLOTS(0x03, "货道"),
    TTPE_SHIP_CHECK(0x04, "出货检测"),
    TTPE_SYSTEM_ERR(0x06, "系统错误"),
    TTPE_STOCK_EMPTY(0x07, "缺货"),
    TTPE_MOTOR(0x08, "电机"),
    TTPE_PRINTER_THERMAL(0X0B, "热敏打印机"),
    TTPE_PRINTER_NEEDLE(0X0C, "针式打印机"),
    TTPE_MACHINE_LIFTER(0X0D, "升降机"),
    TTPE_FACE_ALI(0x72, "支付宝刷脸"),
    TTPE_FACE_WX(0x73, "微信刷脸"),
    TTPE_MACHINE_BJQ(0x3E8, "机器相关"),
    ANDROID_FLAT_100000(10000, "超温锁货道"),
    ANDROID_FLAT_100001(10001, "超温锁货道"),
    ANDROID_FLAT_100002(10002, "货道已过期"),
    ACTION_USB_DEVICE_ATTACHED_10003(10003, "设备被挂载"),
    ACTION_USB_DEVICE_DETACHED_10004(10004, "设备被卸载"),
    USE_RAM_ERR_10005(10005, "内存运行不足"),
    /**
     * Code 0 maps here, and fromValue also falls back to this entry.
     */
    UNKNOWN_FAULT(0, "未知故障");

    companion object {
        fun fromValue(value: Int): TcnFaultsType {
            // Takes the first entry in declaration order with a matching code, so 10002 gives
            // ANDROID_FLAT_100002 and 5 gives UNKNOWN_FAULT.
            return entries.firstOrNull { it.value == value } ?: UNKNOWN_FAULT
        }

        fun fromSlotErrorCode(errCode:String) :TcnFaultsType{
            // Only "2" and "4" are special, so "3" still gives TTPE_SLOTS.
            return when(errCode){
                "2"-> TTPE_STOCK_EMPTY
                "4"-> ANDROID_FLAT_100000
                else-> TTPE_SLOTS
            }
        }

        fun fromDeviceType(deviceType:String):TcnFaultsType{
           // Lowercasing makes the English names case-insensitive, so "COIN" gives TTPE_COIN.
           return when(deviceType.lowercase()){
                "支付宝刷脸","face_ali"-> TTPE_FACE_ALI
                "微信刷脸","face_wx" ->TTPE_FACE_WX
                "硬币器","coin"->TTPE_COIN
                "升降机","lifter"-> TTPE_MACHINE_LIFTER
                "热敏打印机","printer_thermal"-> TTPE_PRINTER_THERMAL
                "针式打印机","printer_needle"->TTPE_PRINTER_NEEDLE
                "电机","motor"-> TTPE_MOTOR
                "纸币器","paper"-> TTPE_PAPER
                "货道","slot"-> TTPE_SLOTS
                "出货检测","ship_check"-> TTPE_SHIP_CHECK
                "系统","system"->TTPE_SYSTEM_ERR
                "库存","stock"-> TTPE_STOCK_EMPTY
                else-> UNKNOWN_FAULT
            }
        }
    }

}
