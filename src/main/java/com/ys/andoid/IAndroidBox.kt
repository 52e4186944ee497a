/*
 * Declares the device operations an Android box offers: identifiers such as serial, IMEI and
 * ICCID, firmware and app installs, reboot, commands, storage and system properties, and
 * accessibility, hotspot and airplane-mode switches. The meaning of each Int result is left to
 * implementations.
 */
package com.ys.andoid

/**
 * @desc 安卓盒子
 */
interface IAndroidBox {

    var M_androidSN: String
    var M_imei: String
    var M_iccid: String
    val IMEI: String
    val ICCID: String
    val version: String
    val networkModuleType: String
    fun updateFirmware(type: Int, path: String): Int
    fun installApp(packgName: String, activityName: String, start: Boolean, apkNamePath: String): Boolean
    fun uninstallApp(packageName: String): Int
    fun reboot()
    fun execCmd(cmd: String): Int
    fun getSystemProperties(key: String): String
    fun getAvaibleSpace(): Int
    fun getTotalSpace(): Int
    fun getSN(): String
    fun openAccessibility(serviceName: String): Int
    fun openAccessibilitySettingsMenu(): Int
    fun isAccessibilitySettingsOn(): Boolean
    fun getAndroidModel(): String
    fun setWifiApEnabled(enabled: Boolean, ssid: String?, preSharedKey: String?): Boolean
    fun setAirplaneModeOn(isEnable: Boolean)
}
