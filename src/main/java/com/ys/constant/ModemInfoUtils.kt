package com.ys.constant

import android.content.Context
import android.hardware.usb.UsbManager
import android.util.Log
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader

object ModemInfoUtils {

    private const val TAG = "ModemInfoUtils"

    // 常见 4G 模组 VID/PID 映射表
    private val MODEM_VID_PID_MAP = mapOf(
        // 移远通信 (Quectel)
        Pair(0x2C7C, 0x0125) to "Quectel EC25",     // VID=2c7c, PID=0125
        Pair(0x2C7C, 0x0191) to "Quectel EC200T",   // VID=2c7c, PID=0191
        Pair(0x2C7C, 0x0306) to "Quectel EG25-G",   // EG25-G 型号
        // 广和通 (Fibocom)
        Pair(0x2CB7, 0x0001) to "Fibocom L718",     // VID=2cb7, PID=0001
        Pair(0x1782, 0x4D11) to "Fibocom L610",     // VID=1782, PID=4d11
        Pair(0x2CB7, 0x0010) to "Fibocom SC138",    // Fibocom SC138 模组
        // 其他
        Pair(0x05C6, 0xF601) to "Mega SLM750",      // Mega SLM750 模组
        Pair(0x19D2, 0x0117) to "ZTE ME909S-821",   // ZTE 模组
        // 华为 (Huawei)
        Pair(0x12D1, 0x1506) to "Huawei ME906E"     // 华为 ME906E 模组
    )

    // 系统属性 Key 优先级（按优先级排序）
    private val MODEM_SYSTEM_PROPERTIES = listOf(
        "ro.vendor.modem.model",    // 厂商专属模组 Key（优先读取）
        "ro.modem.model",           // 通用模组 Key
        "ro.hardware.modem",        // 硬件模组 Key
        "gsm.version.baseband"      // 基带版本（部分设备包含模组信息）
    )

    /**
     * 通过 USB VID/PID 识别 4G 模组
     * @return 模组名称（如 "Quectel EC25"/"Fibocom L718"），未识别返回 null
     */
    fun getModemInfoByUsb(context: Context): String? {
        val usbManager = context.getSystemService(Context.USB_SERVICE) as UsbManager
        val deviceList = usbManager.deviceList
        if (deviceList.isEmpty()) {
            Log.d(TAG, "未检测到 USB 设备")
            return null
        }

        // 遍历所有 USB 设备，匹配 VID/PID
        for (device in deviceList.values) {
            val vid = device.vendorId
            val pid = device.productId
            val key = Pair(vid, pid)
            Log.d(TAG, "USB 设备 VID:${Integer.toHexString(vid)}, PID:${Integer.toHexString(pid)}")

            // The first device whose VID/PID pair is in the table wins. The order of deviceList
            // values is not defined, so with two known modems attached either name may be
            // returned.
            MODEM_VID_PID_MAP[key]?.let { modemName ->
                Log.d(TAG, "USB 识别到 4G 模组：$modemName (VID:${Integer.toHexString(vid)}, PID:${Integer.toHexString(pid)})")
                return modemName
            }
        }

        Log.d(TAG, "未匹配到已知 4G 模组（可添加 VID/PID 到映射表）")
        return null
    }

    /**
     * 通过系统属性读取模组信息
     * @return 模组名称，未识别返回 null
     */
    fun getModemInfoBySystemProperty(): String? {
        // 方法 1：System.getProperty 读取属性
        for (key in MODEM_SYSTEM_PROPERTIES) {
            // System.getProperty reads Java system properties, not Android ones, so these keys
            // usually come back null and the getprop fallback below does the work.
            val modemInfo = System.getProperty(key)
            if (!modemInfo.isNullOrBlank()) {
                Log.d(TAG, "系统属性 $key 读取到模组信息：$modemInfo")
                return modemInfo
            }
        }

        // 方法 2：Shell 命令读取系统属性
        try {
            val process = Runtime.getRuntime().exec("getprop")
            val reader = BufferedReader(InputStreamReader(process.inputStream))
            var line: String?

            while (reader.readLine().also { line = it } != null) {
                for (key in MODEM_SYSTEM_PROPERTIES) {
                    // This is a substring match, so any property whose name contains a key also
                    // matches.
                    if (line?.contains(key) == true) {
                        val modemInfo = line?.split(":")?.getOrNull(1)?.trim('"', ' ', '\n', '[', ']')
                        if (!modemInfo.isNullOrBlank()) {
                            Log.d(TAG, "Shell 读取到模组信息：$modemInfo")
                            reader.close()
                            process.destroy()
                            return modemInfo
                        }
                    }
                }
            }
            reader.close()
            process.destroy()
        } catch (e: IOException) {
            Log.e(TAG, "读取系统属性失败", e)
        }

        return null
    }

    /**
     * 综合识别：先 USB 后系统属性
     */
    fun getModemInfo(context: Context): String {
        // Never returns null. When neither source gives a name, the fixed fallback text is
        // returned.
        return getModemInfoByUsb(context)   // 如果 USB 没识别到，再走系统属性
            ?: getModemInfoBySystemProperty() ?: "未知模组"
    }

}
