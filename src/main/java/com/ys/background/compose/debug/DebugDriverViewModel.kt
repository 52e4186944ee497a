/*
 * Backs a driver debug screen with Compose state that the UI reads and writes, and sends query,
 * set and action commands through one driver. showParamDialog picks which of three parameter lists
 * the option menu shows. initParamsDataFormat records the chosen entry, decides whether an input
 * value is required, and closes the menu. The driverXxx methods check the selection and input,
 * then call reqDoDriverCommand with command type 3, 4 or 5. Every request sets showLoadingDialog
 * first, and its callback clears it after writing the matching result state.
 */
package com.ys.background.compose.debug

import android.content.Context
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import com.ys.background.compose.FaultErrUtils
import com.ys.controller.business.driver.YsDriver
import com.ys.controller.manager.YsManager
import com.ys.logger.YsLog
import com.ys.res.R
import com.ys.service.YsServiceManager
import com.ys.service.driver.IDriveParams
import com.ys.tools.utils.YsUITools

class DebugDriverViewModel : ViewModel() {
    private val tag = DebugDriverViewModel::class.java.simpleName

    /**
     * The driver is read once at construction, and every request below goes through this
     * reference.
     */
    val driver: YsDriver = YsManager.instance.ysDriver

    /**
     * The three lists are read once from getDriveParams(0, 0) and never refreshed; if that returns
     * null, the list is empty and the menu offers nothing.
     */
    val listQueryParams =
        driver.getDriveParams(0, 0)?.getQueryParams() ?: arrayOf()
    val listSetParams =
        driver.getDriveParams(0, 0)?.getSetParams() ?: arrayOf()
    val listActionParams =
        driver.getDriveParams(0, 0)?.getActions() ?: arrayOf()

    // 0: hidden, 1: query params, 2: set params, otherwise action params
    var showParamDialog = mutableIntStateOf(0)

    /**
     * Options of the parameter menu for the selector that opened it (see showParamDialog).
     */
    val optionList: Array<String>
        /**
         * The JvmName renames this getter, because its default JVM name would clash with the
         * explicit getOptionList() method below.
         */
        @JvmName("optionListValue") get() = getOptionList()
    /**
     * Each request sets this to true, and its callback sets it back to false.
     */
    var showLoadingDialog = mutableStateOf(false)

    //-1=not input，0=input no select data，1=input and select data
    var showInputQueryDataFormatState = mutableIntStateOf(-1)
    /**
     * These use the same -1/0/1 meaning as the query state, for the set and action inputs;
     * initParamsDataFormat writes all three.
     */
    var showInputSetDataFormatState = mutableIntStateOf(-1)
    var showInputActionDataFormatState = mutableIntStateOf(-1)

    /**
     * An empty selection makes the matching driverXxx method show a toast and return without
     * sending.
     */
    var selectQueryParams = mutableStateOf("")
    var selectSetParams = mutableStateOf("")
    var selectActionParams = mutableStateOf("")

    /**
     * initParamsDataFormat clears all three inputs whenever any entry is picked, so switching
     * entries never reuses old input.
     */
    var inputQueryParams = mutableStateOf("")
    var inputSetParams = mutableStateOf("")
    var inputActionParams = mutableStateOf("")

    /**
     * These are display strings built by the command callbacks.
     */
    var resultQueryData = mutableStateOf("")
    var resultSetData = mutableStateOf("")
    var resultActionData = mutableStateOf("")

    var resultMachineStatus = mutableStateOf("")
    var resultDriveStatus = mutableStateOf("")

    /**
     * The order id is the current time in milliseconds. The reply counts as normal only when
     * dataMap.iStatus is the Int 0. A missing dataMap or iStatus falls into the fault text, built
     * from FaultErrUtils and sErrCode, which may itself be null.
     */
    fun queryMachineStatus() {
        showLoadingDialog.value = true
        driver.queryStatus(
            System.currentTimeMillis().toString(),
            0
        ) {
            val errorCode = it?.get("sErrCode") as? String
            val desc = it?.get("sDesc") as? String
            val sDataOrigHex = (it?.get("dataMap") as?
                    MutableMap<*, Any>)?.get("sDataOrigHex") as? String
            val status = (it?.get("dataMap") as?
                    MutableMap<*, Any>)?.get("iStatus") as? Int
            // For example, iStatus 0 shows the normal string; iStatus 2 shows "fault: <message>
            // code: <sErrCode>".
            if (status != null && status == 0) {
                resultMachineStatus.value =
                    YsServiceManager.getInstance()
                        .getString(R.string.slot_status_normal)
            } else {
                val errorMsg = FaultErrUtils.getErrorMsg(errorCode)
                resultMachineStatus.value = YsServiceManager
                    .getInstance().getString(R.string.slot_status_fault) + ": " + errorMsg +
                        " " + YsServiceManager
                    .getInstance().getString(R.string.slot_code_fault) + ": " + errorCode

            }
            // The callback returns true after clearing the loading flag.
            showLoadingDialog.value = false
            true
        }
    }

    /**
     * Success means sErrCode is exactly the string "0". The outcome overwrites
     * resultMachineStatus, replacing any earlier status text.
     */
    fun clearMachineFault() {
        showLoadingDialog.value = true
        driver.cleanFault(
            System.currentTimeMillis().toString(),
            0
        ) {
            val errorCode = it?.get("sErrCode") as? String
            val desc = it?.get("sDesc") as? String
            if (errorCode == "0") {
                resultMachineStatus.value =
                    YsServiceManager.getInstance()
                        .getString(R.string.clear_success)
            } else {
                resultMachineStatus.value =
                    YsServiceManager.getInstance()
                        .getString(R.string.clear_fail)
            }
            showLoadingDialog.value = false
            true
        }
    }

    /**
     * Unlike queryMachineStatus, this judges health by sErrCode == "0", not by iStatus.
     */
    fun queryDriveStatus() {
        showLoadingDialog.value = true
        driver.queryInfo(
            System.currentTimeMillis().toString(),
            0
        ) {
            val errorCode = it?.get("sErrCode") as? String
            val desc = it?.get("sDesc") as? String
            val sDataOrigHex = (it?.get("dataMap") as?
                    MutableMap<*, Any>)?.get("sDataOrigHex") as? String

            if (errorCode == "0") {
                resultDriveStatus.value = YsServiceManager.getInstance()
                    .getString(R.string.slot_status_normal)
            } else {
                val errorMsg = FaultErrUtils.getErrorMsg(errorCode)
                resultDriveStatus.value = (YsServiceManager.getInstance().getString(
                    R.string.slot_status_fault
                ) + ": " + errorMsg + " " + YsServiceManager.getInstance()
                    .getString(R.string.slot_code_fault) + ": " +
                        errorCode)
            }
            showLoadingDialog.value = false
            true
        }
    }

    /**
     * This is evaluated on every read of optionList, so it follows the current showParamDialog
     * value; 0 and any value other than 1 or 2 fall to the action list.
     */
    fun getOptionList(): Array<String> {
        return when (showParamDialog.intValue) {
            1 -> {
                listQueryParams
            }

            2 -> {
                // read-only set params are excluded
                listSetParams.filter { !it.contains(",R}") }.toTypedArray()
            }

            else -> {
                listActionParams
            }
        }
    }

    /**
     * This must run while showParamDialog still names the open menu, since it sets that back to 0
     * at the end; a call made after the reset is treated as an action. The type codes 3, 4 and 5
     * match the command bytes the driverXxx methods send.
     */
    fun initParamsDataFormat(data: String) {
        inputQueryParams.value = ""
        inputSetParams.value = ""
        inputActionParams.value = ""
        var type = 0
        when(showParamDialog.intValue){
            1 -> {
                selectQueryParams.value = data
                type = 3
            }
            2 -> {
                selectSetParams.value = data
                type = 4
            }
            else -> {
                selectActionParams.value = data
                type = 5
            }
        }
        // If the count is 0 or the params are null, the state is -1 (no input). A count above 0
        // gives 1 when the format is 1, otherwise 0. For example, count 2 with format null gives
        // 0.
        var inputDataCount = driver.getDriveParams(0, 0)?.getInputDataCount(type,data)?:0
        val showInputDataFormatIndex =
            if (inputDataCount > 0) {
                val inputDataFormat = driver.getDriveParams(0, 0)?.
                getInputDataFormat(type, data)
                if (inputDataFormat != null && inputDataFormat == 1) 1 else 0
            } else -1
        when (showParamDialog.intValue) {
            1 -> {
                showInputQueryDataFormatState.intValue =
                    showInputDataFormatIndex
            }

            2 -> {
                showInputSetDataFormatState.intValue =
                    showInputDataFormatIndex
            }

            else -> {
                showInputActionDataFormatState.intValue =
                    showInputDataFormatIndex
            }
        }
        // Resetting last closes the menu; both when blocks above must read the old value first.
        showParamDialog.intValue = 0
    }

    /**
     * Unlike set and action, query sends the input even when it is empty.
     */
    fun driverQueryParams(context: Context) {
        if (selectQueryParams.value.isEmpty()) {
            YsUITools.showText(
                context, YsServiceManager.getInstance()
                    .getString(R.string.please_select_data)
            )
            return
        }

        showLoadingDialog.value = true

        driver.reqDoDriverCommand(
            System.currentTimeMillis().toString(), 0, 0, 3.toByte(),
            selectQueryParams.value,
            inputQueryParams.value, mutableMapOf()
        ) {
            // Only a present but empty paramsKVListInt counts as failure. Otherwise the list's
            // string form follows the result label.
            val result = (it?.get("dataMap") as? MutableMap<*, Any>)?.get("paramsKVListInt") as? MutableList<*>
            val bytes =
                (it?.get("dataMap") as? MutableMap<*, Any>)?.get("sDataOrigHex") as? String

            if (result != null && result.isEmpty()) {
                resultQueryData.value = (YsServiceManager.getInstance().
                getString(R.string.setting_fail))
            } else {
                resultQueryData.value = YsServiceManager.getInstance().
                getString(R.string.return_result) + "  " + result
            }

            showLoadingDialog.value = false
            true
        }
    }

    fun driverSetParams(context: Context) {
        if (selectSetParams.value.isEmpty()) {
            YsUITools.showText(context, YsServiceManager.getInstance()
                .getString(R.string.please_select_data))
            return
        }
        // Input is required whenever the state is 0 or 1; only -1 skips this check.
        if (showInputSetDataFormatState.intValue >= 0 &&
            inputSetParams.value.isEmpty()){
            YsUITools.showText(context, YsServiceManager.getInstance()
                .getString(R.string.please_input_data))
            return
        }

        showLoadingDialog.value = true

        driver.reqDoDriverCommand(
            System.currentTimeMillis().toString(), 0, 0, 4.toByte(),
            selectSetParams.value,
            inputSetParams.value, mutableMapOf()
        ) {
            val result =(it?.get("dataMap") as? MutableMap<*, Any>)?.get("paramsKVListInt") as? MutableList<*>
            val bytes =
                (it?.get("dataMap") as? MutableMap<*, Any>)?.get("sDataOrigHex") as? String


            if (result != null && result.isEmpty()) {
                resultSetData.value =  YsServiceManager.getInstance()
                    .getString(R.string.setting_fail)
            } else {
                resultSetData.value = YsServiceManager.getInstance()
                    .getString(R.string.return_result)+ "  " + result
            }

            showLoadingDialog.value = false
            true
        }
    }

    fun driverActionParams(context: Context) {
        //未选择动作
        if (selectActionParams.value.isEmpty()) {
            YsUITools.showText(context, YsServiceManager.getInstance()
                .getString(R.string.please_select_data))
            return
        }
        //输入框要求必填
        if (showInputActionDataFormatState.intValue >= 0 &&
            inputActionParams.value.isEmpty()){
            YsUITools.showText(context, YsServiceManager.getInstance()
                .getString(R.string.please_input_data))
            return
        }

        // A "0x" prefix, in either case, requires exactly 10 characters, which is the prefix plus
        // 8 digits (4 bytes), as in "0x0000000A". Only the length is checked, not the digits
        // themselves.
        if(inputActionParams.value.startsWith("0x", true) &&
            inputActionParams.value.length != 10){
            YsUITools.showText(context, YsServiceManager.getInstance()
                .getString(R.string.please_input_4byte_data))
            return
        }
        // The order id is taken once here and passed to the request.
        val orderId = System.currentTimeMillis().toString()
        YsLog.getInstance().i(tag, "selectActionParams=" + selectActionParams.value
                + "   action=" + inputActionParams.value)

        showLoadingDialog.value = true
        driver.reqDoDriverCommand(
            orderId, 0, 0, 5.toByte(),
            selectActionParams.value,
            inputActionParams.value, mutableMapOf()
        ) {
            val result = (it?.get("dataMap") as? MutableMap<*, Any>)?.get("paramsKVListInt") as? MutableList<*>
            val bytes =
                (it?.get("dataMap") as? MutableMap<*, Any>)?.get("sDataOrigHex") as? String

            if (result != null && result.isEmpty()) {
                resultActionData.value =
                    (YsServiceManager.getInstance()
                        .getString(R.string.setting_fail))
            } else {
                // Action success shows a fixed message and leaves out the returned list.
                resultActionData.value =
                    YsServiceManager.getInstance()
                        .getString(R.string.setting_success)
            }

            showLoadingDialog.value = false
            true
        }
    }

    /**
     * getInstance returns one instance shared by all callers. It is a different object from any
     * copy a ViewModelProvider creates, and the two do not share state.
     */
    companion object {
        private val instance: DebugDriverViewModel = SingletonHolder.holder

        fun getInstance(): DebugDriverViewModel {
            return instance
        }
    }

    /**
     * The holder is created once, under JVM class-initialization rules, when the companion first
     * reads it.
     */
    private object SingletonHolder {
        val holder = DebugDriverViewModel()
    }
}
