/*
 * Reads device and app facts for display: app version, screen size class, orientation, resolution
 * and serial number. Screen labels come from string resources through YsServiceManager; each
 * method keeps no state and reads the given Context's resources when called.
 */
package com.ys.background.compose.aboutlocal

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import com.ys.res.R
import com.ys.service.YsServiceManager
import kotlin.math.pow
import kotlin.math.sqrt

object DeviceUtils {

    /**
     * Any lookup failure gives "Unknown"; a null versionName becomes the text "null" through
     * toString.
     */
    public fun getAppVersionName(context: Context): String {
        return try {
            val packageInfo =
                context.packageManager.getPackageInfo(context.packageName, 0)
            packageInfo.versionName
        } catch (e: Exception) {
            "Unknown"
        }.toString()
    }

    fun getScreenType(context: Context): String {
        val dm = context.resources.displayMetrics
        // Diagonal in inches from physical width and height: 1024 px at 160 xdpi is 6.4 in, 600 px
        // at 160 ydpi is 3.75 in, and sqrt(40.96 + 14.06) is about 7.42, below 8, so the 7-inch
        // label.
        val x = (dm.widthPixels / dm.xdpi).toDouble().pow(2).toFloat()
        val y = (dm.heightPixels / dm.ydpi).toDouble().pow(2).toFloat()
        val screenInches = sqrt(x + y).toFloat() // 屏幕尺寸
        return if (screenInches < 8.0f) {
            // 判断是7寸屏幕
            YsServiceManager.getInstance().getString(R.string.bg_7_inch_screen)
        } else {
            YsServiceManager.getInstance().getString(R.string.bg_large_screen)
        }
    }


    // 通过分辨率判断屏幕尺寸
    public fun getScreenInchTypeByResolution(context: Context): String {
        val displayMetrics = context.resources.displayMetrics
        val heightPixels = displayMetrics.heightPixels
        val widthPixels = displayMetrics.widthPixels
        // Ranges are inclusive: 1280 x 1024 and 1920 x 1080 count as large, 1024 x 600 as 7-inch.
        return if ((heightPixels in 950..1050 && widthPixels in 1250..1300) || heightPixels > 1600 || widthPixels > 1600) {
            YsServiceManager.getInstance().getString(R.string.bg_large_screen)
        } else {
            YsServiceManager.getInstance().getString(R.string.bg_7_inch_screen)
        }
    }

    // 获取屏幕方向
    public fun getScreenOrientation(context: Context): String {
        return when (context.resources.configuration.orientation) {
            Configuration.ORIENTATION_PORTRAIT -> YsServiceManager.getInstance()
                .getString(R.string.bg_vertical_screen)

            Configuration.ORIENTATION_LANDSCAPE -> YsServiceManager.getInstance()
                .getString(R.string.bg_horizontal_screen)

            else -> "未知方向"
        }
    }

    public fun getScreenResolution(context: Context): String {
        val displayMetrics = context.resources.displayMetrics
        return "${displayMetrics.widthPixels} x ${displayMetrics.heightPixels}"
    }

    /**
     * Tries Build.SERIAL, then the ro.serialno system property by reflection, then
     * Build.getSerial() on API 26 and up; an error from Build.SERIAL falls through to the later
     * sources, while any error in the second block ends with an empty string.
     */
    public fun getAndroidSN(): String {
        try {
            val sn = Build.SERIAL
            if (sn.isNotBlank() && sn != Build.UNKNOWN) {
                return sn
            }
        } catch (except: Exception) {
        }
        var serial = ""
        try {
            val sysProClz = Class.forName("android.os.SystemProperties")
            val method = sysProClz.getMethod("get", String::class.java)
            serial = method.invoke(sysProClz, "ro.serialno") as String
            if (serial.isNotBlank() && serial != Build.UNKNOWN) {
                return serial
            }
            // Below API 26 the property's value is returned as read, even when blank or equal to
            // Build.UNKNOWN.
            if (Build.VERSION.SDK_INT >= 26) {
                // Build.getSerial() is available from API 26
                serial = Build.getSerial()
            }
        } catch (except: Exception) {
            serial = ""
        }
        return serial
    }
}
