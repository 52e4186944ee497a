package com.ys.tools.utils

import android.content.Context
import android.content.Intent
import android.os.PowerManager
import com.ys.andoid.YsUtilsAndroid
import com.ys.logger.YsLog
import java.io.File

/**
 * System actions used by the back office and the start-up code: rebooting the board, bringing the
 * shop screen or another app to the front, and copying files and folders between local storage and
 * a USB stick.
 */
object AndroidSystemUtil {

    private const val TAG = "AndroidSystemUtil"

    /** Activity that shows the shop; it is started when the app must come back to the front. */
    const val MAIN_ACTIVITY = "com.ys.vending.MainAct"

    /** The pay server app and the activity that holds its settings. */
    const val YS_PAY_PACKAGE = "com.ys.payserver"
    const val YS_PAY_ACTIVITY = "com.ys.payserver.MainAct"

    /** ES File Explorer, opened from the back office to browse files. */
    const val ES_BROWSER_PACKAGE = "com.estrongs.android.pop"

    /** copyFile results: 0 copied, 1 copy failed, 2 source missing. */
    const val COPY_SUCCESS = 0
    const val COPY_FAIL = 1
    const val COPY_SOURCE_MISSING = 2

    /** Reboots the device through PowerManager (needs the REBOOT permission of a system app). */
    fun rebootDevice(context: Context) {
        try {
            val pm = context.getSystemService(Context.POWER_SERVICE) as PowerManager
            // A null reason reboots normally. Without the permission a SecurityException is
            // thrown, which is only logged.
            pm.reboot(null)
        } catch (e: Exception) {
            YsLog.getInstance().e(TAG, "reboot failed: ${e.message}")
        }
    }

    /** Starts (or brings to the front) the shop activity com.ys.vending.MainAct. */
    fun openMainActivity(context: Context) {
        try {
            val intent = Intent()
            // The class is looked up in this app's own package.
            intent.setClassName(context.packageName, MAIN_ACTIVITY)
            // NEW_TASK lets a non-Activity context start it. REORDER_TO_FRONT brings an existing
            // instance forward instead of stacking a second one.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
            context.startActivity(intent)
        } catch (e: Exception) {
            YsLog.getInstance().e(TAG, "openMainActivity failed: ${e.message}")
        }
    }

    /**
     * Opens the settings screen of the pay server app in the given language. If the app is not
     * installed or cannot be started, notInstalledTip (when given) is shown as a toast.
     */
    fun openYsPayActivity(context: Context, language: String?, notInstalledTip: String? = null) {
        try {
            val intent = Intent()
            intent.setClassName(YS_PAY_PACKAGE, YS_PAY_ACTIVITY)
            // A null language is put as a null extra.
            intent.putExtra("cur_language", language)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        } catch (e: Exception) {
            YsLog.getInstance().e(TAG, "openYsPayActivity failed: ${e.message}")
            // A missing pay app surfaces here as ActivityNotFoundException. The toast is only
            // shown when a non-empty tip was given.
            if (!notInstalledTip.isNullOrEmpty()) YsUITools.showText(context, notInstalledTip)
        }
    }

    /** Opens ES File Explorer through its launcher intent; does nothing if it is not installed. */
    fun openEsBrowser(context: Context) {
        try {
            // Returns null when the package is not installed or has no launcher activity.
            val intent = context.packageManager.getLaunchIntentForPackage(ES_BROWSER_PACKAGE)
            if (intent == null) {
                YsLog.getInstance().w(TAG, "openEsBrowser: $ES_BROWSER_PACKAGE not installed")
                return
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        } catch (e: Exception) {
            YsLog.getInstance().e(TAG, "openEsBrowser failed: ${e.message}")
        }
    }

    fun isAPPInstalled(context: Context, packageName: String?): Boolean =
        YsUtilsAndroid.isAPPInstalled(context, packageName)

    /** Version name of this app, or "" when it cannot be read. */
    fun getVersionName(context: Context?): String = YsUtilsAndroid.getVersionName(context) ?: ""

    /**
     * Copies a file, or a folder with everything in it, on a background thread, then reports
     * COPY_SUCCESS (0), COPY_FAIL (1) or COPY_SOURCE_MISSING (2) to result on that thread.
     * Files already at the target are overwritten.
     */
    fun copyFile(sourcePath: String, targetPath: String, result: (Int) -> Unit) {
        // Each call gets its own thread. result runs on that thread, not the main thread, so UI
        // work in it must be posted.
        Thread({
            val code = copyNow(sourcePath, targetPath)
            YsLog.getInstance().i(TAG, "copyFile $sourcePath -> $targetPath result=$code")
            result(code)
        }, "AndroidSystemUtil-copy").start()
    }

    private fun copyNow(sourcePath: String, targetPath: String): Int {
        val source = File(sourcePath)
        // Checked first so a missing source reports 2 rather than a failed copy.
        if (!source.exists()) return COPY_SOURCE_MISSING
        return try {
            // Existing target files are replaced. If the copy stops partway, the files already
            // copied stay at the target.
            source.copyRecursively(File(targetPath), overwrite = true)
            COPY_SUCCESS
        } catch (e: Exception) {
            YsLog.getInstance().e(TAG, "copy failed: ${e.message}")
            COPY_FAIL
        }
    }
}
