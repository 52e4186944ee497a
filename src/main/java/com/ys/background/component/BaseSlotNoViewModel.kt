/*
 * Runs slot reset and fault clearing through the component controller and exposes progress as
 * Compose state for the UI. startResetSlot sends a single reset command from an IO coroutine and
 * records the outcome in showResetStatusDialog. cleanFault asks the driver to clear faults, then
 * resets every slot in the stored fault list one by one. After the last reset reply, it clears
 * that list and calls cleanFaultSuccess, a hook that subclasses override. isShowLoading stays true
 * across that whole chain until it finishes or a step fails.
 */
package com.ys.background.component

import android.content.Context
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import com.ys.background.common.BaseViewModel
import com.ys.background.viewmodel.PublicViewModel
import com.ys.controller.ComponentControllerBase
import com.ys.controller.manager.YsManager
import com.ys.db.manager.YsDbManager
import com.ys.logger.YsLog
import com.ys.service.config.YsDataManager
import com.ys.tools.utils.DataUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

open class BaseSlotNoViewModel : BaseViewModel()  {
    override val TAG = "BaseShipTestViewModel"
    val driver: ComponentControllerBase? = YsManager.getInstance().componentController
    val publicViewModel = PublicViewModel.getInstance()
    /**
     * 0 means idle, 1 means reset in progress, 2 means success and 3 means failure, as set by
     * startResetSlot.
     */
    val showResetStatusDialog = mutableIntStateOf(0)
    val resetFailList = mutableListOf<Int>()
    val isShowShipLoading = mutableIntStateOf(0)
    val isShowLoading = mutableStateOf(false)


    fun startResetSlot(){
        showResetStatusDialog.intValue = 1
        CoroutineScope(Dispatchers.IO).launch {
            // For driver type 5001 with no stored slots, no command is sent and the dialog state
            // stays at 1.
            if (publicViewModel.driverType.intValue == 5001) {
                val slotList = YsDbManager.getInstance().ysRepository.getSlotInfoAll()
                if (slotList.isNotEmpty()) { //新驱动单个货道复位直接一键复位
                    // The range runs from the first to the last slot in repository order, and both
                    // parameters are sent concatenated as one string with action 21.
                    val firstSlot = DataUtils.intToParams(slotList.first().slotNo)
                    val lastSlot = DataUtils.intToParams(slotList.last().slotNo)
                    YsLog.getInstance().i(TAG, "一键复位 $firstSlot$lastSlot")
                    driver?.doAction(System.currentTimeMillis().toString(), 0, true, 21, "$firstSlot$lastSlot") { event: Map<*, *>? ->
                        val result = event?.get("iResultCode") as Int
                        if (result == 0) {
                            showResetStatusDialog.intValue = 2
                        } else {
                            showResetStatusDialog.intValue = 3
                        }
                        true
                    }
                }
            }else{
                driver?.doAction(System.currentTimeMillis().toString(), 0,true,19,"00000000"){
                    // A missing or non-Int result code is treated as 1, which counts as failure.
                    val result = it?.get("iResultCode") as? Int ?: 1
                    showResetStatusDialog.intValue = if (result == 0) 2 else 3
                    true
                }
            }
        }
    }

    fun cleanFault(context: Context) {
        isShowLoading.value = true
        driver?.cleanFault(System.currentTimeMillis().toString(), 0) {
            val resultCode = it?.get("iResultCode") as? Int ?: 1
            if(resultCode == 0){
                // On success, loading stays on and control moves to the fault-list check. Any
                // other code just hides the loading state.
                querySlotErrorInfo(context)
            }else{
                isShowLoading.value = false
            }
            true
        }
    }

    private fun querySlotErrorInfo(context: Context) {
        // The fault list is read only after the driver has reported that the clear succeeded.
        val slotErrorList: MutableList<Int> = YsDataManager.getSlotFaultList()
        if (slotErrorList.isNotEmpty()) {
            resetSlot(context, slotErrorList)
        } else {
            isShowLoading.value = false
            cleanFaultSuccess(context)
        }
    }

    private fun resetSlot(context: Context, errorSlotList: MutableList<Int>) {
        // This counter is shared by every callback in the loop. Completion is detected when it
        // reaches the list size, whatever order the replies arrive in.
        var slotResetCount = 0
        YsLog.getInstance().i(TAG, "resetSlot 故障货道复位 $errorSlotList")
        for (slotNo in errorSlotList) {
            val slotNoStr = DataUtils.intToParams(slotNo)
            // Passing the same slot as both start and end of the range resets only that slot.
            driver?.doAction(System.currentTimeMillis().toString(), 0, true, 21, slotNoStr + slotNoStr) { event: Map<*, *>? ->
                val result = event?.get("iResultCode") as Int
                slotResetCount++
                YsLog.getInstance().i(TAG, "resetSlot  count=$slotResetCount   slotNo=$slotNo   result=$result")
                // Result codes are not checked here, so failed resets also count toward
                // completion, and the fault list is cleared once all replies are in.
                if (slotResetCount >= errorSlotList.size) {
                    // 故障复位完成
                    isShowLoading.value = false
                    YsDataManager.clearSlotFault()
                    cleanFaultSuccess(context)
                }
                true
            }
        }
    }

    /**送货测试 复位结束*/
    open fun cleanFaultSuccess(context: Context){

    }
}
