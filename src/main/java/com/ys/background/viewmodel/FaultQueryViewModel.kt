/*
 * Loads fault records and clears them on request. queryDriveFault asks FaultManagerController for
 * the fault count. In its callback it rebuilds faultInfos from the controller's faultInfos state:
 * entries with a negative slot are titled with the machine-status string, and the rest with their
 * slot number. cleanFault calls the controller with true and, on result code 0, runs a fresh query
 * so the list shows what remains.
 */
package com.ys.background.viewmodel

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.ViewModel
import com.ys.background.compose.basicInfosetting.model.FaultInfo
import com.ys.controller.FaultManagerController
import com.ys.logger.YsLog
import com.ys.res.R
import com.ys.service.YsServiceManager
import com.ys.tools.utils.YsUITools

/**
 * 故障查询（第一版界面）：查询驱动板与货道故障并列出，及一键清除故障。
 * The queries go through FaultManagerController, as in FaultQueryViewModel2; each controller
 * fault (slot -1 = drive board) becomes one list entry.
 */
class FaultQueryViewModel : ViewModel() {
    val TAG = "FaultQueryViewModel"

    /**
     * The flag is kept private, and screens read it through isShowLoading().
     */
    private val isShowLoading: MutableState<Boolean> = mutableStateOf(false)

    /** 当前故障列表 */
    val faultInfos: SnapshotStateList<FaultInfo> = mutableStateListOf()

    fun isShowLoading(): MutableState<Boolean> = isShowLoading

    /**
     * 查询故障；the list is refreshed and the result is shown as a toast.
     */
    fun queryDriveFault(context: Context) {
        isShowLoading.value = true
        FaultManagerController.queryFaultCount { result ->
            isShowLoading.value = false
            // A missing or non-Int code counts as 1. It is only logged and does not pick the
            // toast.
            val responseCode = result["iResultCode"] as? Int ?: 1
            // The list is rebuilt from controller state whatever the result code, so an empty
            // controller list empties the screen.
            faultInfos.clear()
            faultInfos.addAll(FaultManagerController.faultInfos.value.map {
                FaultInfo(
                    title = if (it.errorSlot < 0) YsServiceManager.getInstance().getString(R.string.bg_debug_machine_status)
                    else it.errorSlot.toString(),
                    content = it.errorCode,
                    time = it.time
                )
            })
            YsLog.getInstance().i(TAG, "queryDriveFault resultCode=$responseCode 故障数量:${faultInfos.size}")
            // The toast depends only on whether any entries were built, not on the result code.
            if (faultInfos.isEmpty()) {
                YsUITools.showText(context, YsServiceManager.getInstance().getString(R.string.bg_driver_board_trouble_free))
            } else {
                YsUITools.showText(context, YsServiceManager.getInstance().getString(R.string.query_succ))
            }
        }
    }

    /**
     * 清除故障（含货道复位），成功后重新查询
     */
    fun cleanFault(context: Context) {
        isShowLoading.value = true
        FaultManagerController.cleanFault(true) { result ->
            isShowLoading.value = false
            // Only an Int 0 counts as success. Any other value, or a missing key, shows the
            // failure toast.
            if ((result["iResultCode"] as? Int) == 0) {
                YsUITools.showText(context, YsServiceManager.getInstance().getString(R.string.bg_fault_clear_success))
                // The re-query raises loading again and shows its own toast right after the
                // success toast.
                queryDriveFault(context)
            } else {
                YsLog.getInstance().i(TAG, "故障清除失败，错误码: ${result["sErrCode"]}")
                YsUITools.showText(context, YsServiceManager.getInstance().getString(R.string.bg_fault_clear_fail))
            }
        }
    }

    private object SingletonHolder {
        val holder = FaultQueryViewModel()
    }

    companion object {
        val instance: FaultQueryViewModel = SingletonHolder.holder
        @JvmName("getInstanceFn") fun getInstance() = instance
    }
}
