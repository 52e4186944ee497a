/*
 * Gathers the module name strings used to request a module's localized text, for example as the
 * argument to LangUtils.getModuleStrings, so every caller shares one spelling per module. Each
 * value is the constant's name in lower case, except the three lifter entries, whose values drop
 * the machine segment.
 */
package com.ys.background.multiLangUtils

/**
 * 模块名称常量定义
 * 用于多语言功能中的模块标识符，统一管理所有模块名称
 *
 * 使用方式：
 * ModuleConstants.BG_LOGIN 替代硬编码字符串
 */
object ModuleConstants {

    /**
     * Each entry is a compile-time constant, so its string is inlined at every use site.
     */
    const val BG_MANAGER = "bg_manager"
    const val BG_ADVERT_PORT = "bg_advert_port"
    const val BG_LOGIN = "bg_login"
    const val BG_ANDROID_VERSION = "bg_android_version"
    const val BG_ANDROID_SYSTEM = "bg_android_system"
    const val BG_ANDROID_ADVANCED = "bg_android_advanced"
    const val BG_DRIVE_ERRCODE = "bg_drive_errcode"
    const val BG_ADVERT_OPERATIONS = "bg_advert_operations"
    const val BG_ABOUT_BASEINFO = "bg_about_baseinfo"
    const val BG_ABOUT_CONFIG = "bg_about_config"
    const val BG_MACHINE_SERIAL = "bg_machine_serial"
    const val BG_MACHINE_CAMERA = "bg_machine_camera"
    /**
     * The value leaves out the machine segment that the name carries, and the next two entries do
     * the same, so a string built from the constant's name would not match.
     */
    const val BG_MACHINE_LIFTER_STATUS = "bg_lifter_status"
    const val BG_MACHINE_LIFTER_MOTOR = "bg_lifter_motor"
    const val BG_MACHINE_LIFTER_POSITION = "bg_lifter_position"
    const val BG_REPLENISH_INVENTORY = "bg_replenish_inventory"
    const val BG_REPLENISH_GOODS = "bg_replenish_goods"
    const val BG_REPLENISH_SLOT = "bg_replenish_slot"
    const val BG_REPLENISH_PRICE = "bg_replenish_price"
    const val BG_REPLENISH_SHOP = "bg_replenish_shop"
    const val BG_PAY_SALES = "bg_pay_sales"
    const val BG_PAY_AGE = "bg_pay_age"
    const val BG_PAY_OFTEN = "bg_pay_often"
    const val BG_FAULT_QUERY = "bg_fault_query"
    const val BG_FAULT_NETWORK = "bg_fault_network"
    const val BG_ADVERT_TIP = "bg_advert_tip"
    const val BG_ADVERT_SERVER = "bg_advert_server"
    const val BG_ADVERT_ROLE = "bg_advert_role"
    /**
     * bg_machine_slot and bg_slot_manager are different strings, so they identify separate modules
     * despite their similar names.
     */
    const val BG_MACHINE_SLOT = "bg_machine_slot"
    const val BG_SLOT_MANAGER = "bg_slot_manager"
    const val BG_MACHINE_TEMPERATURE = "bg_machine_temperature"
    const val BG_MACHINE_DRIVER = "bg_machine_driver"
    const val BG_MACHINE_DEBUG = "bg_machine_debug"
    const val BG_REPLENISH_TEST = "bg_replenish_test"
    const val BG_TEMPERATURE_CONTROL = "bg_temperature_control"
    const val BG_TEMPERATURE_LED = "bg_temperature_led"
    const val BG_TEMPERATURE_LOCK = "bg_temperature_lock"
}
