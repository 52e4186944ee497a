package com.ys.andoid

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Environment
import android.os.RecoverySystem
import android.os.StatFs
import android.provider.Settings
import android.telephony.TelephonyManager
import com.ys.logger.YsLog
import com.ys.tools.utils.AndroidSystemUtil
import java.io.File

/**
 * The Android board the machine runs on: identity (SN, IMEI, ICCID, model, firmware version) and
 * system actions (install/uninstall apps, firmware update, reboot, shell commands, accessibility,
 * Wi-Fi hotspot, airplane mode). Privileged actions go through the board's root shell
 * (YsUtilsAndroid.getBoardSU); results are the shell's exit codes, 0 meaning success.
 */
open class AndroidBox(protected val context: Context) : IAndroidBox {

    companion object {
        private const val TAG = "AndroidBox"
        private const val MB = 1024L * 1024L
    }

    /**
     * Last good values. The getters below overwrite them only with a non-empty platform value and
     * otherwise return them, so a value set here survives a failed read.
     */
    override var M_androidSN: String = ""
    override var M_imei: String = ""
    override var M_iccid: String = ""

    private val telephony: TelephonyManager?
        get() = context.applicationContext.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager

    /** IMEI of the modem; the value set in M_imei when the platform does not give it. */
    @Suppress("DEPRECATION")
    @get:SuppressLint("MissingPermission", "HardwareIds")
    override val IMEI: String
        get() {
            // API 26 and later read imei; older releases read deviceId. Both can throw without the
            // phone-state permission, and any failure counts as no value.
            val value = try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) telephony?.imei else telephony?.deviceId
            } catch (e: Exception) {
                null
            }
            if (!value.isNullOrEmpty()) M_imei = value
            return M_imei
        }

    /** ICCID of the SIM card; the value set in M_iccid when it cannot be read. */
    @get:SuppressLint("MissingPermission", "HardwareIds")
    override val ICCID: String
        get() {
            val value = try {
                // A missing SIM or a refused permission ends up here as null, and M_iccid is kept.
                telephony?.simSerialNumber
            } catch (e: Exception) {
                null
            }
            if (!value.isNullOrEmpty()) M_iccid = value
            return M_iccid
        }

    /** Firmware build shown by the system (Build.DISPLAY). */
    override val version: String
        get() = Build.DISPLAY ?: ""

    /** Baseband version of the modem module, "" on a board without one. */
    override val networkModuleType: String
        get() = getSystemProperties("gsm.version.baseband")

    /**
     * Installs a firmware package: type 0 (system OTA zip) goes through RecoverySystem, which
     * reboots into recovery; any other type is handed to the root shell's "update_firmware".
     * Returns 0 when started, -1 when the file is missing or the request failed.
     */
    override fun updateFirmware(type: Int, path: String): Int {
        val file = File(path)
        // Only an existing regular file is accepted. A directory or a missing path returns -1
        // before anything runs.
        if (!file.isFile) return -1
        return try {
            if (type == 0) {
                // On success this reboots into recovery, so the 0 is only returned if the call
                // comes back.
                RecoverySystem.installPackage(context, file)
                0
            } else {
                // Any type other than 0 returns the shell's exit code unchanged.
                execCmd("update_firmware ${quote(path)}")
            }
        } catch (e: Exception) {
            YsLog.getInstance().e(TAG, "updateFirmware failed: ${e.message}")
            -1
        }
    }

    /**
     * Installs (or replaces) the apk at apkNamePath; when start is true and the install worked,
     * launches packgName/activityName.
     */
    override fun installApp(packgName: String, activityName: String, start: Boolean, apkNamePath: String): Boolean {
        if (!File(apkNamePath).isFile) return false
        // -r replaces an installed package of the same name and keeps its data.
        val installed = execCmd("pm install -r ${quote(apkNamePath)}") == 0
        if (installed && start && packgName.isNotEmpty() && activityName.isNotEmpty()) {
            // The launch result is ignored. The return value reports the install only.
            execCmd("am start -n ${quote("$packgName/$activityName")}")
        }
        return installed
    }

    override fun uninstallApp(packageName: String): Int = execCmd("pm uninstall ${quote(packageName)}")

    override fun reboot() {
        AndroidSystemUtil.rebootDevice(context)
    }

    /** Runs cmd in the board's root shell and returns its exit code (-1 when it cannot run). */
    override fun execCmd(cmd: String): Int {
        // Without a root shell, -1 is returned and nothing runs.
        val process = YsUtilsAndroid.getBoardSU() ?: return -1
        return try {
            process.outputStream.use { os ->
                os.write("$cmd\n".toByteArray())
                // Ending with "exit $?" makes the shell exit with cmd's status, so waitFor returns
                // cmd's code. Closing the stream through use then ends the shell's input.
                os.write("exit \$?\n".toByteArray())
                os.flush()
            }
            // Both outputs are read to the end before waitFor. Their content is dropped, and only
            // the exit code counts.
            process.inputStream.use { it.readBytes() }
            process.errorStream.use { it.readBytes() }
            process.waitFor()
        } catch (e: Exception) {
            YsLog.getInstance().e(TAG, "execCmd '$cmd' failed: ${e.message}")
            -1
        } finally {
            // Runs on every path, including after an exception.
            process.destroy()
        }
    }

    /** android.os.SystemProperties.get(key), "" when unset or not readable. */
    override fun getSystemProperties(key: String): String {
        return try {
            val clazz = Class.forName("android.os.SystemProperties")
            // Reached by reflection because the class is hidden from apps. The "" default makes an
            // unset key come back as "".
            clazz.getMethod("get", String::class.java, String::class.java).invoke(null, key, "") as? String ?: ""
        } catch (e: Exception) {
            ""
        }
    }

    /** Free space of the internal storage in MB. */
    override fun getAvaibleSpace(): Int = storageMb(available = true)

    /** Size of the internal storage in MB. */
    override fun getTotalSpace(): Int = storageMb(available = false)

    private fun storageMb(available: Boolean): Int {
        return try {
            val stat = StatFs(Environment.getDataDirectory().path)
            // Truncated to whole MB, e.g. 5,369,000,000 bytes / 1,048,576 = 5120.
            val bytes = if (available) stat.availableBytes else stat.totalBytes
            (bytes / MB).toInt()
        } catch (e: Exception) {
            0
        }
    }

    /** Serial number of the board ("ro.serialno"); M_androidSN when none can be read. */
    @Suppress("DEPRECATION")
    @SuppressLint("MissingPermission", "HardwareIds")
    override fun getSN(): String {
        var sn = getSystemProperties("ro.serialno")
        // Build.UNKNOWN counts as no serial, the same as "".
        if (sn.isEmpty() || sn == Build.UNKNOWN) {
            // Build.getSerial can throw without permission, and Build.SERIAL can be null. Both
            // cases become "".
            sn = try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) Build.getSerial() else Build.SERIAL
            } catch (e: Exception) {
                ""
            } ?: ""
        }
        if (sn.isNotEmpty() && sn != Build.UNKNOWN) M_androidSN = sn
        return M_androidSN
    }

    /** Turns on the accessibility service serviceName ("package/.Service") through the shell. */
    override fun openAccessibility(serviceName: String): Int {
        // The setting is replaced by this one service, not appended to. If it fails, the enable
        // step is skipped and the first exit code is returned.
        val put = execCmd("settings put secure enabled_accessibility_services ${quote(serviceName)}")
        if (put != 0) return put
        return execCmd("settings put secure accessibility_enabled 1")
    }

    /** Opens the system accessibility settings; 0 when the screen was started. */
    override fun openAccessibilitySettingsMenu(): Int {
        return try {
            val intent = Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS)
            // Needed because context is not required to be an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
            0
        } catch (e: Exception) {
            -1
        }
    }

    override fun isAccessibilitySettingsOn(): Boolean {
        return try {
            // When the key was never written, getInt throws, and that is read as off.
            Settings.Secure.getInt(context.contentResolver, Settings.Secure.ACCESSIBILITY_ENABLED) == 1
        } catch (e: Exception) {
            false
        }
    }

    override fun getAndroidModel(): String = Build.MODEL ?: ""

    /**
     * Turns the Wi-Fi hotspot on or off through WifiManager's setWifiApEnabled (a system API,
     * reached by reflection). ssid and preSharedKey configure the hotspot when given.
     */
    @Suppress("DEPRECATION")
    override fun setWifiApEnabled(enabled: Boolean, ssid: String?, preSharedKey: String?): Boolean {
        return try {
            val wifi = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
            var config: WifiConfiguration? = null
            // A config is built only when enabling with an SSID. Otherwise null is passed.
            if (enabled && !ssid.isNullOrEmpty()) {
                config = WifiConfiguration()
                config.SSID = ssid
                if (preSharedKey.isNullOrEmpty()) {
                    // An empty or null key gives an open hotspot.
                    config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE)
                } else {
                    config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK)
                    config.preSharedKey = preSharedKey
                }
            }
            // Client Wi-Fi is switched off before the hotspot starts. Turning the hotspot off does
            // not switch it back on.
            if (enabled && wifi.isWifiEnabled) wifi.isWifiEnabled = false
            val method = wifi.javaClass.getMethod(
                "setWifiApEnabled", WifiConfiguration::class.java, Boolean::class.javaPrimitiveType
            )
            // A result that is not a Boolean counts as failure.
            method.invoke(wifi, config, enabled) as? Boolean ?: false
        } catch (e: Exception) {
            YsLog.getInstance().e(TAG, "setWifiApEnabled failed: ${e.message}")
            false
        }
    }

    /** Switches airplane mode through the shell and tells the system about the change. */
    override fun setAirplaneModeOn(isEnable: Boolean) {
        val value = if (isEnable) 1 else 0
        // The setting is written before the broadcast so receivers read the new value. Both exit
        // codes are ignored.
        execCmd("settings put global airplane_mode_on $value")
        execCmd("am broadcast -a android.intent.action.AIRPLANE_MODE --ez state $isEnable")
    }

    /**
     * Single-quotes the argument for the shell, and each embedded ' becomes '\''. Example: it's ->
     * 'it'\''s'.
     */
    private fun quote(arg: String): String = "'" + arg.replace("'", "'\\''") + "'"
}
