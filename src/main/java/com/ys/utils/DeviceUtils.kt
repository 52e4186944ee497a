/*
 * Reads device and screen facts for display: the app version name, two screen-size classes, the
 * orientation, the resolution text and a hardware serial. The object holds no state, and each call
 * reads the given Context's resources or Build, so results follow the configuration at call time.
 * The two screen classifiers use different rules: getScreenType measures physical inches from dpi,
 * while getScreenInchTypeByResolution matches pixel ranges and returns the labels the caller
 * passes in.
 */
package com.ys.utils

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import com.ys.res.R
import com.ys.service.YsServiceManager
import kotlin.math.pow
import kotlin.math.sqrt

object DeviceUtils {

    /**
     * Any lookup exception gives "Unknown", and the trailing toString turns a null versionName
     * into "null".
     */
    fun getAppVersionName(context: Context): String {
        return try {
            val pi = context.packageManager.getPackageInfo(context.packageName, 0)
            pi.versionName
        } catch (e: Exception) {
            "Unknown"
        }.toString()
    }


    fun getScreenType(context: Context): String {
        val displayMetrics = context.resources.displayMetrics
        // Pixels divided by dots per inch gives inches, so 1280 px at 160 dpi is 8.0 in.
        val width: Float = displayMetrics.widthPixels / displayMetrics.xdpi
        val height: Float = displayMetrics.heightPixels / displayMetrics.ydpi
        // For example, 8 in by 5 in gives sqrt(64 + 25) ≈ 9.43, which is not under 8, so the
        // large-screen string is returned.
        val diagonalSizeInch = sqrt(width.pow(2) + height.pow(2))
        return if (diagonalSizeInch < 8.0f) {//小于8寸
            YsServiceManager.instance.getString(R.string.bg_10_1_inch_screen)
        } else {
            YsServiceManager.instance.getString(R.string.bg_large_screen)
        }
    }


    fun getScreenInchTypeByResolution(
        context: Context, largeScreen: String, inchScreen: String
    ): String {
        val displayMetrics = context.resources.displayMetrics
        val screenHeight = displayMetrics.heightPixels
        val screenWidth = displayMetrics.widthPixels
        // && binds tighter than ||, so this reads (height 950–1050 and width 1250–1300) or either
        // side over 1600. For example, 1280x1000 is large, 1920x1080 is large through the width,
        // and 1280x800 gets inchScreen.
        return if (screenHeight in 950..1050 && screenWidth in 1250..1300 || screenHeight > 1600 || screenWidth > 1600) {
            largeScreen
        } else {
            inchScreen
        }
    }

    fun getScreenOrientation(context: Context, vScreen: String, hScreen: String): String {
        val orientation: Int = context.resources.configuration.orientation
        // Any value other than portrait or landscape, such as undefined, gives an empty string.
        return when (orientation) {
            Configuration.ORIENTATION_PORTRAIT -> {
                // 竖屏
                vScreen
            }

            Configuration.ORIENTATION_LANDSCAPE -> {
                // 横屏
                hScreen
            }

            else -> {
                ""
            }
        }
    }

    fun getScreenResolution(context: Context): String {
        val displayMetrics = context.resources.displayMetrics
        val screenHeight = displayMetrics.heightPixels
        val screenWidth = displayMetrics.widthPixels
        // Width comes first, as in "1920 x 1080", and the values swap when the orientation
        // changes.
        return "$screenWidth x $screenHeight"
    }

    //获取android设备的序列号
    fun getAndroidSN(): String {
        // Tries three sources in order and returns the first value that is not blank and not
        // "unknown". Exceptions at each step are swallowed so that the next source can run.
        var serialNumber = ""
        try {
            //使用Build.SERIAL获取设备序列号
            serialNumber = Build.SERIAL
            if (serialNumber.isNotBlank() && serialNumber != "unknown") {
                return serialNumber
            }
        } catch (e: Exception) {
            // 可能会抛出异常，无需处理
        }
        try {
            // 使用android.os.SystemProperties.get("ro.serialno")尝试获取序列号
            val cName = Class.forName("android.os.SystemProperties")
            val method = cName.getMethod("get", String::class.java)
            // get is static, so the receiver passed to invoke is ignored. A null result would fail
            // the cast and land in the catch.
            serialNumber = method.invoke(cName, "ro.serialno") as String
            if (serialNumber.isNotBlank() && serialNumber != "unknown") {
                return serialNumber
            }
            // 对于Android 8.0及以上版本，可以尝试使用Build.getSerial()方法
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // This result is returned without the blank or "unknown" check. Without the needed
                // permission it throws SecurityException, which the catch turns into "".
                serialNumber = Build.getSerial()
            }
        } catch (e: Exception) {
            // 忽略异常，设备序列号可能无法获取
            serialNumber = ""
        }
        // Below API 26, if both checks fail, whatever ro.serialno gave is returned, which may be
        // blank or "unknown".
        return serialNumber
    }
}
