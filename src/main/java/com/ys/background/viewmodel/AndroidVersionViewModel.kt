package com.ys.background.viewmodel

import androidx.compose.runtime.MutableState
import androidx.lifecycle.ViewModel
import com.ys.background.compose2.androidsystem2.findDriveUpdateFile
import com.ys.controller.manager.YsManager
import com.ys.logger.YsLog

/**
 * Version page of the first back-office layout. The version data (current app version, latest
 * version, MCU version) and the update handling come from an [AndroidVersionViewModel2]; the latest
 * version is checked once when this view model is created.
 */
class AndroidVersionViewModel : ViewModel() {
    private val versionViewModel = AndroidVersionViewModel2()

    val curAppVersion: MutableState<String> get() = versionViewModel.curAppVersion
    val newAppVersion: MutableState<String> get() = versionViewModel.newAppVersion
    val mcuVersion: MutableState<String> get() = versionViewModel.mcuVersion

    init {
        versionViewModel.checkUpdateOnPageEnter()
    }

    /**
     * 升级主柜驱动板程序：取外部存储根目录下第一个 "ys_updata_drive_" 开头的升级文件交给驱动板
     * （"ys_updata_drive_temp_" 开头的子板升级文件除外，它由子板升级发送）。
     * [showLoading] 在没有升级文件或驱动板报告最终结果（非 9 升级中）时关闭。
     */
    fun updateAndroidVersion(showLoading: MutableState<Boolean>) {
        val file = findDriveUpdateFile()
        if (file == null) {
            YsLog.getInstance().i("AndroidVersionViewModel", "updateAndroidVersion 没有驱动升级文件")
            showLoading.value = false
            return
        }
        YsLog.getInstance().i("AndroidVersionViewModel", "updateAndroidVersion 升级文件 ${file.absolutePath}")
        YsManager.getInstance().componentController?.reqDriverUpdate(
            System.currentTimeMillis().toString(), 0, file.absolutePath
        ) { map ->
            val iResultCode = map?.get("iResultCode") as? Int ?: 1
            YsLog.getInstance().i("AndroidVersionViewModel", "updateAndroidVersion 结果 $iResultCode ${map?.get("iPercentValue")}")
            if (iResultCode != 9) showLoading.value = false
            true
        } ?: run { showLoading.value = false }
    }

    private object SingletonHolder {
        val holder = AndroidVersionViewModel()
    }

    companion object {
        val instance: AndroidVersionViewModel = SingletonHolder.holder
        @JvmName("getInstanceFn") fun getInstance() = instance
    }
}
