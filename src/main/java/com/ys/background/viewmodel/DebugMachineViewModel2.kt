/*
 * Backs a machine debug screen by turning user actions into serial-port commands and exposing the
 * outcomes as Compose state and flows. At construction it loads localized strings into cached maps
 * and tip texts, and asks the controller for the spring shake count. Every slot-layout change
 * (type, merge, split, range) first runs a drive fault query and goes ahead only when the drive
 * reports no error. Each command callback clears the shared loading flag and raises the success,
 * error or reboot dialog flag, or fills a result string for the screen to show.
 */
package com.ys.background.viewmodel

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.ys.background.compose.FaultErrUtils
import com.ys.background.multiLangUtils.LangUtils
import com.ys.controller.SerialportProtocolController
import com.ys.db.bean.DateSlotBean
import com.ys.db.manager.YsDbManager
import com.ys.res.R
import com.ys.service.IResultListener
import com.ys.service.config.YsDataManager
import com.ys.tools.utils.ConvertUtils
import com.ys.tools.utils.DataUtils
import com.ys.tools.utils.YsUITools
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class DebugMachineViewModel2 : ViewModel() {
    /**
     * Holds the strings of the "bg_machine_debug" module once loading finishes; it starts as an
     * empty map, so lookups made before then find nothing.
     */
    private val _cachedMachineStringsMap = MutableStateFlow(ConcurrentHashMap<String, String>())
    val cachedMachineStringsMap: StateFlow<ConcurrentHashMap<String, String>> =
        _cachedMachineStringsMap.asStateFlow()

    /**
     * Holds the drive error-code texts that FaultErrUtils uses to turn a fault code into a
     * readable message.
     */
    private val _cachedErrorStringsMap = MutableStateFlow(ConcurrentHashMap<String, String>())
    val cachedErrorStringsMap: StateFlow<ConcurrentHashMap<String, String>> =
        _cachedErrorStringsMap.asStateFlow()

    val _compressorList = MutableStateFlow<List<String>>(emptyList())
    val compressorList: StateFlow<List<String>> = _compressorList.asStateFlow()
    val targetTemp: MutableState<String> = mutableStateOf("")
    val tempMode: MutableState<String> = mutableStateOf("")
    var compressorModeCur: MutableState<String> = mutableStateOf("")

    /**
     * These four tip texts stay empty until the launched language load assigns them, so a callback
     * that runs earlier builds its message from empty text.
     */
    private var errorCodeTip: MutableState<String> = mutableStateOf("")
    private var successTip: MutableState<String> = mutableStateOf("")
    private var failTip: MutableState<String> = mutableStateOf("")
    private var normal: MutableState<String> = mutableStateOf("")

    var isTimeout: MutableState<Boolean> = mutableStateOf(false)

    val isShowLoading: MutableState<Boolean> = mutableStateOf(false)
    val showTipSuccessDialog: MutableState<Boolean> = mutableStateOf(false)
    val showTipErrorDialog: MutableState<Boolean> = mutableStateOf(false)
    val showTipRebootDialog: MutableState<Boolean> = mutableStateOf(false)

    val springShakeCount: MutableState<String> = mutableStateOf("")

    /**
     * Seeded once from stored settings when the view model is created, so it will not pick up
     * later changes made outside it.
     */
    var isGlassHeat: MutableState<Boolean> = mutableStateOf(YsDataManager.getIsGlassHeat())
    val isLedOpen: MutableState<Boolean> = mutableStateOf(YsDataManager.getIsLedLight())

    /**
     * Computed once at construction from the slot table: the highest slot number, or 0 when the
     * table is empty. The merge, split and range checks all compare against this cached value.
     */
    var maxSlotNumber: Int = YsDbManager.getInstance().ysRepository.getSlotInfoAll()
        .maxOfOrNull { it.slotNo } ?: 0

    /**
     * Kotlin runs initializers from top to bottom, and every field these two calls write is
     * declared above this block.
     */
    init {
        loadMultiLangMachineData()
        querySpringShakeCount()
    }

    var selfCheck5InchResult: MutableState<String> = mutableStateOf("")
    var slotStatusResult: MutableState<String> = mutableStateOf("")

    private fun loadMultiLangMachineData() {
        // The two module maps are published before the tip texts are derived from the machine map,
        // and a key missing from it falls back to the bundled string resource.
        viewModelScope.launch {
            val langMap = LangUtils.getModuleStrings("bg_machine_debug").also {
                _cachedMachineStringsMap.value = it
            }
            val langErrorMap = LangUtils.getModuleStrings("bg_drive_errcode").also {
                _cachedErrorStringsMap.value = it
            }
            errorCodeTip.value = LangUtils.localizedStr(
                langMap,
                "bg_machine_debug_error_code",
                R.string.error_code
            )
            normal.value = LangUtils.localizedStr(
                langMap,
                "bg_machine_debug_slot_status_normal",
                R.string.err_normal
            )
            successTip.value = LangUtils.localizedStr(
                langMap,
                "bg_machine_debug_set_success",
                R.string.setting_success
            )
            failTip.value = LangUtils.localizedStr(
                langMap,
                "bg_machine_debug_set_fail",
                R.string.setting_fail
            )
        }
    }

    fun rebootDevice(context: Context) {
        showTipRebootDialog.value = false
        // The dialog is dismissed on the calling thread first, and the reboot job itself runs on
        // the IO dispatcher.
        viewModelScope.launch(Dispatchers.IO, block = DebugMachineRebootDeviceJob(context))
    }


    fun selfCheck5Inch() {
        isShowLoading.value = true
        SerialportProtocolController.selfCheckLight { result, code ->
            isShowLoading.value = false
            // Success shows the "normal" text; failure shows the error-code tip, a full-width
            // colon, then the message looked up for the returned code.
            selfCheck5InchResult.value = if (result) {
                normal.value
            } else {
                errorCodeTip.value + "：" + FaultErrUtils.getErrorMsg(
                    code,
                    cachedErrorStringsMap.value
                )
            }
        }
    }

    fun querySlotStatus() {
        isShowLoading.value = true
        SerialportProtocolController.querySlotStatus5Inch { result, code ->
            isShowLoading.value = false
            // On success the returned code itself is the status text to display, and a null code
            // shows as empty.
            slotStatusResult.value = if (result) {
                code ?: ""
            } else {
                errorCodeTip.value + "：" + FaultErrUtils.getErrorMsg(
                    code,
                    cachedErrorStringsMap.value
                )
            }
        }
    }


    fun setSlotDataType(slotType: Int) {
        isShowLoading.value = true
        // Slot types are written only after the drive reports no fault. For example, with slots 1
        // to 10 where slot 4 has status 255, slots 1 to 3 and 5 to 10 are sent. Type 1 selects
        // belt lanes and any other value selects spring lanes.
        queryDriveStatus {
            // Slots with status 255 are skipped
            val resultTemp =
                YsDbManager.getInstance().ysRepository.getSlotInfoAll().filter {
                    it.slotStatus != 255
                }
            val slotNos = resultTemp.map { it.slotNo }.toMutableList()
            if (slotType == 1) {
                SerialportProtocolController.setAllBeltLane(slotNos) { result ->
                    isShowLoading.value = false
                    if (result) {
                        showTipSuccessDialog.value = true
                    } else {
                        showTipErrorDialog.value = true
                    }
                }
            } else {
                SerialportProtocolController.setAllSpringLane(slotNos) { result ->
                    isShowLoading.value = false
                    if (result) {
                        showTipSuccessDialog.value = true
                    } else {
                        showTipErrorDialog.value = true
                    }
                }
            }

        }

    }

    /**
     * 合并至下一货道
     */
    fun mergeSlotNo(context: Context, mergeSlot: String, errorTip: String) {
        val mergeSlotNo = ConvertUtils.stringConvertNumber(mergeSlot)
        val slotInfo = YsDbManager.getInstance().ysRepository.getSlotInfo(mergeSlotNo)
        // A slot that is missing from the database is treated like status 255 and refused with a
        // toast.
        if ((slotInfo?.slotStatus ?: 255) == 255) {
            YsUITools.showText(context, "该货道无法与下一货道合并")
            return
        }
        // The slot is merged with the one after it, so the last slot has no partner. With
        // maxSlotNumber 60, slot 59 is accepted and slot 60 shows errorTip.
        if (mergeSlotNo < maxSlotNumber) {
            isShowLoading.value = true
            queryDriveStatus {
                SerialportProtocolController.mergeSlotNo(
                    mergeSlotNo,
                    actionResultListener
                )
            }
        } else {
            YsUITools.showText(context, errorTip)
        }

    }

    /**
     * 拆分货道
     */
    fun splitSingleSlot(context: Context, splitSlot: String, errorTip: String) {
        val splitSlotNo = ConvertUtils.stringConvertNumber(splitSlot)
        val slotInfo = YsDbManager.getInstance().ysRepository.getSlotInfo(splitSlotNo)
        // A missing slot is refused here just as in merging.
        if ((slotInfo?.slotStatus ?: 255) == 255) {
            YsUITools.showText(context, "该货道无法拆分")
            return
        }
        // The same bound as merging applies, so the highest slot number is rejected with errorTip.
        if (splitSlotNo < maxSlotNumber) {
            isShowLoading.value = true
            queryDriveStatus {
                SerialportProtocolController.splitSingleSlot(
                    splitSlotNo,
                    actionResultListener
                )
            }

        } else {
            YsUITools.showText(context, errorTip)
        }

    }

    /**
     * 拆分全部货道
     */
    fun splitAllSlotNo() {
        isShowLoading.value = true
        // No slot is checked here; the command covers every slot and reports through the shared
        // listener.
        queryDriveStatus {
            SerialportProtocolController.splitAllSlotNo(actionResultListener)
        }
    }

    /**
     * Shared by merge, split and split-all. On success a slot check runs next: a passing check
     * shows the success dialog, and a failing one asks for a reboot. The listener returns true
     * once it has handled the result.
     */
    val actionResultListener: IResultListener = IResultListener { resultMap ->
        val isSuccess = resultMap?.get("iResultCode") as Boolean
        isShowLoading.value = false
        if (isSuccess) {
            SerialportProtocolController.slotCheck{ result,_ ->
                if (result){
                    showTipSuccessDialog.value = true
                }else{
                    showTipRebootDialog.value = true
                }
            }
        } else {
            showTipErrorDialog.value = true
        }
        true
    }

    /**
     * 货道组合
     */
    fun setBeltSlotNo(
        context: Context,
        startBeltSlot: String,
        endBeltSlot: String,
        errorTip: String
    ) {
        val start = ConvertUtils.stringConvertNumber(startBeltSlot)
        val end = ConvertUtils.stringConvertNumber(endBeltSlot)
        // Both ends are inclusive. Start 3 and end 5 become slots 3, 4 and 5, while end 61 against
        // maxSlotNumber 60, or start 6 with end 5, shows errorTip.
        if (start > end || end > maxSlotNumber) {
            YsUITools.showText(context, errorTip)
        } else {
            setSlotNoType(start, end, 1)
        }
    }

    fun setSpringSlotNo(
        context: Context,
        startSpringSlot: String,
        endSpringSlot: String,
        errorTip: String
    ) {
        val start = ConvertUtils.stringConvertNumber(startSpringSlot)
        val end = ConvertUtils.stringConvertNumber(endSpringSlot)
        // Same range rule as for belt lanes, but this sends type 2, so the spring command is used.
        if (start > end || end > maxSlotNumber) {
            YsUITools.showText(context, errorTip)
        } else {
            setSlotNoType(start, end, 2)
        }
    }

    /**
     * Gate for every slot-changing command: queryResult runs only when "sErrCode" is exactly "0".
     * Any other value, or a null map, just hides the loading indicator with no dialog. The second
     * callback passed to the controller does nothing.
     */
    private fun queryDriveStatus(queryResult: () -> Unit) {
        SerialportProtocolController.queryDriveFault({ resultMap ->
            if ("0" == resultMap?.get("sErrCode") as String?) {
                queryResult()
            } else {
                isShowLoading.value = false
            }
        }, {})
    }

    private fun setSlotNoType(start: Int, end: Int, slotType: Int) {
        isShowLoading.value = true
        queryDriveStatus {
            // Same belt and spring branches as setSlotDataType, but they act on the inclusive
            // range rather than on every valid slot.
            if (slotType == 1) {
                SerialportProtocolController.setAllBeltLane((start..end).toMutableList()) { result ->
                    isShowLoading.value = false
                    if (result) {
                        showTipSuccessDialog.value = true
                    } else {
                        showTipErrorDialog.value = true
                    }
                }
            } else {
                SerialportProtocolController.setAllSpringLane((start..end).toMutableList()) { result ->
                    isShowLoading.value = false
                    if (result) {
                        showTipSuccessDialog.value = true
                    } else {
                        showTipErrorDialog.value = true
                    }
                }
            }

        }
    }

    private fun querySpringShakeCount() {
        // A null reply leaves springShakeCount as it was, which is the empty string at start-up.
        SerialportProtocolController.queryShakeCount { value ->
            if (value != null)
                springShakeCount.value = value
        }
    }

    fun setSpringShakeCount(context: Context, tipInput: String) {
        // The user edits springShakeCount directly, so it is checked to be numeric before toInt.
        // Non-numeric input shows tipInput and sends nothing.
        if (DataUtils.isNumber(springShakeCount.value)) {
            isShowLoading.value = true
            val shakeCount = springShakeCount.value.toInt()
            SerialportProtocolController.setShakeCount(shakeCount) { result ->
                if (result) {
                    YsUITools.showText(context, successTip.value)
                    // The count is stored locally only after the controller confirms it. The
                    // loading flag is cleared on both outcomes.
                    YsDataManager.setSpringShakeCount(shakeCount)
                } else {
                    YsUITools.showText(context, failTip.value)
                }
                isShowLoading.value = false
            }
        } else {
            YsUITools.showText(context, tipInput)
        }
    }

    fun setShipDropDetect(isDetect: Boolean) {
        // Only the stored setting changes; no serial command is sent here.
        YsDataManager.setShipDropDetect(isDetect)
    }

    /**
     * 初始化默认时间结果
     */
    private fun initDefultTime(): String {
        val dateList = ArrayList<DateSlotBean>()
        // Builds 49 half-hour slots, 00:00, 00:30, through 23:30, each enabled, and then appends
        // 23:59. The hour is zero-padded below 10, and minute 0 is written as "00".
        for (i in 0..23) {
            var hours = i.toString()
            if (i < 10) {
                hours = "0$hours"
            }
            for (k in 0..1) {
                val minute = if (k == 0) {
                    0
                } else {
                    30
                }
                val value = "$hours:${if (minute == 0) "0$minute" else minute}"
                dateList.add(DateSlotBean(value, i, minute, true))
            }
        }
        dateList.add(DateSlotBean("23:59", 23, 59, true))
        return toGson(dateList)
    }

    private fun toGson(dateList: List<DateSlotBean>?): String {
        // A null or empty list serializes to an empty string instead of "[]".
        if (!dateList.isNullOrEmpty()) {
            return Gson().toJson(dateList, DebugMachineDateSlotListType().type)
        }
        return ""
    }

    fun switchBuzzer() {
        // Sends the controller's buzzer command with no arguments and no result callback.
        SerialportProtocolController.buzzerControl()
    }

}
