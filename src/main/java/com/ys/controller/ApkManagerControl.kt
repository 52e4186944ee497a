/*
 * Removes an installed app without user prompts by running a package-manager uninstall through a
 * root shell. uninstallDataAPPBySilent checks the package first, then execRootCmd starts a shell
 * from getBoardSU, writes the command and an exit line, waits, and returns the shell's exit
 * status, with -1 for any failure to start or run it.
 */
package com.ys.controller

import android.content.Context
import android.text.TextUtils
import com.ys.logger.YsLog
import com.ys.tools.utils.AndroidSystemUtil
import java.io.DataOutputStream
import java.io.File

object ApkManagerControl {
    const val TAG = "ApkManagerControl"

    /**
     * 卸载第三方软件
     */
    fun uninstallDataAPPBySilent(context: Context, packageName: String): Boolean {
        val isAPPInstalled = AndroidSystemUtil.isAPPInstalled(context, packageName)

        // Returns false without running anything for an empty name or a package not reported as
        // installed.
        if (TextUtils.isEmpty(packageName) || !isAPPInstalled) {
            return false
        }

        YsLog.getInstance().i(
            TAG,
            "uninstallDataAPPBySilent packageName=$packageName"
        )

        val cmd = "pm uninstall $packageName"

        val exitValue = execRootCmd(cmd + "\n")
        // Only exit status 0 counts as success; -1 also covers a shell that never started.
        if (exitValue == 0) {
            YsLog.getInstance().i(TAG, "uninstall： packageName=$packageName success")
            return true
        } else {
            YsLog.getInstance().i(TAG, "uninstall： packageName=$packageName failed")
            return false
        }
    }


    private fun execRootCmd(cmd: String): Int {
        var valueExese = -1
        var os: DataOutputStream? = null
        var su: Process? = null
        try {
            su = getBoardSU()
            if (su == null) {
                return -1
            }

            os = DataOutputStream(su.getOutputStream())
            os.writeBytes(cmd + "\n")
            os.flush()

            // Sending exit ends the shell so waitFor can return instead of blocking.
            os.writeBytes("exit\n")
            os.flush()

            su.waitFor()
            valueExese = su.exitValue()
        } catch (e: Exception) {
            valueExese = -1
        } finally {
            try {
                os?.close()
                su?.destroy()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return valueExese
    }

    private fun getBoardSU(): Process? {
        var su: Process? = null
        try {
            val file = File("/system/bin/ubiot")
            val file2 = File("/system/xbin/ubiot")
            // Uses ubiot when it exists in either system directory, else su; returns null if exec
            // throws.
            if (judeFileExists(file) || judeFileExists(file2)) {
                su = Runtime.getRuntime().exec("ubiot")
            } else {
                su = Runtime.getRuntime().exec("su")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return su
    }

    private fun judeFileExists(file: File): Boolean {
        return file.exists()
    }
}
