package com.ys.background.compose2.androidsystem2

import android.content.Context
import android.os.Environment

import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.ys.background.multiLangUtils.LangUtils
import com.ys.logger.YsLog
import com.ys.res.R
import com.ys.tools.utils.YsUITools

import java.io.File

/**
 * The main board's update file: the first ys_updata_drive_ file at the storage root, not a
 * ys_updata_drive_temp_ one (the sub-board's update, sent by its own button).
 */
fun findDriveUpdateFile(): File? = Environment.getExternalStorageDirectory().listFiles()?.firstOrNull {
    it.isFile && it.name.startsWith("ys_updata_drive_") && !it.name.startsWith("ys_updata_drive_temp_")
}

class DriveUpdateClick(
    private val time: Int,
    private val lastClickTime: MutableLongState,
    private val context: Context,
    private val cachedStringsMap: State<Map<String, String>>,
    private val updateFilePath: MutableState<String>,
    private val showDriveUpdateDialog: MutableState<Boolean>
) : () -> Unit {

    override fun invoke() {
        onClick()
    }

    fun onClick() {
        val currentTime = System.currentTimeMillis()
        // Only act when at least `time` ms have passed since the previous click
        if (currentTime - time >= lastClickTime.longValue) {

            val newFile: File? = findDriveUpdateFile()

            if (newFile == null) {
                YsUITools.showText(
                    context,
                    LangUtils.localizedStr(
                        cachedStringsMap,
                        "bg_android_version_no_new_version",
                        R.string.bg_android_version_no_new_version
                    )
                )
            } else {
                updateFilePath.value = newFile.absolutePath
                YsLog.getInstance().i("升级文件路径", updateFilePath.value)

                showDriveUpdateDialog.value = true
            }
        }
        lastClickTime.longValue = currentTime
    }
}
