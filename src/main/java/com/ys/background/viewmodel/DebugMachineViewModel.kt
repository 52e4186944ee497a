/*
 * Backs a debug screen for the machine's slots and driver board: Compose state fields carry input
 * and dialog flags to the UI, and methods send queries and actions to the inherited `driver`,
 * whose callbacks write results back into that state. Most write actions first go through
 * queryDriveStatus, which runs the action only when the board reports error code "0" and otherwise
 * ends loading and raises showFaultTipDialog. Single actions report through actionResultListener,
 * while setSlotNoType sends a batch and uses batchResultListener, which counts replies against
 * slotNumber. isShowLoading is set before a request and cleared from its callback, or in selfCheck
 * by a ten-second timer.
 */
package com.ys.background.viewmodel

import android.content.Context
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import com.ys.background.SdViewModel
import com.ys.background.component.BaseSlotNoViewModel
import com.ys.background.compose.FaultErrUtils
import com.ys.db.manager.YsDbManager
import com.ys.logger.YsLog
import com.ys.res.R
import com.ys.service.IResultListener
import com.ys.service.YsServiceManager
import com.ys.service.config.YsDataManager
import com.ys.service.driver.DriverSlotNo
import com.ys.tools.utils.ConvertUtils
import com.ys.tools.utils.DataUtils
import com.ys.tools.utils.YsUITools
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class DebugMachineViewModel : BaseSlotNoViewModel() {

    override val TAG = "DebugMachineViewModel"

    /**
     * Number of replies the current setSlotNoType batch waits for; batchResultListener compares
     * the sum of the two counters below against it.
     */
    var slotNumber = 0
    var resultSuccessCount = 0
    var resultFailCount = 0
    /**
     * Holds only the message of the most recent failed reply in a batch, shown if failures
     * outnumber successes.
     */
    var errorTip = ""


    companion object {
        val instance: DebugMachineViewModel = SingletonHolder.holder
        @JvmName("getInstanceFn") fun getInstance() = instance
    }

    private object SingletonHolder {
        val holder = DebugMachineViewModel()
    }

    val isTimeOut = mutableStateOf(false)

    /**
     *  弹窗操作成功 or 提示操作失败
     */
    val showTipSuccessDialog = mutableStateOf(false)
    /**
     * Set to the failure text from sErrMsg by the result listeners.
     */
    val showTipErrorDialog = mutableStateOf("")

    /**
     * 货道号号码
     */
    val slotNo = mutableStateOf("")

    /**
     * 主控板最大货道号
     */
    val maxSlotNo = 80

    /**
     *  驱动板状态信息
     */
    val driverMsg = mutableStateOf("")

    /**
     *  修改弹簧和皮带振动次数确认弹窗
     */
    val showShakeCountDialog = mutableStateOf(false)

    /**
     *  主控板检查弹窗
     */
    val showCheckDialog = mutableStateOf(false)
    /**
     * Replaced by selfCheck with two entries per faulty slot, the slot number line followed by its
     * status line, and shown in the check dialog.
     */
    var errorList = ArrayList<String>()

    /**
     * 底层服务故障弹窗提示
     */
    val showFaultTipDialog = mutableStateOf(false)

    /**
     * 弹簧和皮带电动机的振动次数
     */
    val springShakeCount = mutableStateOf("")
    var startSpringSlot = mutableStateOf("")
    var endSpringSlot = mutableStateOf("")
    var startBeltSlot = mutableStateOf("")
    var endBeltSlot = mutableStateOf("")

    /**
     * 拆单货道号
     */
    var splitSingleSlot = mutableStateOf("")

    /**
     * 拼单货道号
     */
    var mergeSlot = mutableStateOf("")

    /**
     * 出货检测开关
     */
    val isMachineShipCheck = mutableStateOf(YsDataManager.shipDropDetect)

    /**
     * 蜂鸣器开关
     */
    val isBuzzer = mutableStateOf(false)
    val buzzerStatus = mutableStateOf(false)

    /**
     * 出货失败锁机开关
     */
    val isShipFailLock = mutableStateOf(YsDataManager.shipFailLock)

    /**
     * Created by switchBuzzer(true) on the IO dispatcher to run the repeating buzzer loop, and
     * cancelled by switchBuzzer(false).
     */
    var coroutineScope: CoroutineScope? = null

    /**
     * 动作结果回调
     */
    val actionResultListener: IResultListener = IResultListener { mapResultBack ->
        val iResultCode = mapResultBack?.get("iResultCode") as Int
        // Loading ends on every reply; result code 0 opens the success dialog and any other code
        // puts sErrMsg into showTipErrorDialog.
        isShowLoading.value = false
        if (iResultCode == 0) {
            showTipSuccessDialog.value = true
        } else {
            showTipErrorDialog.value = mapResultBack.get("sErrMsg") as String
        }
        YsLog.instance.i(TAG, "actionResultListener  result=$iResultCode")
        true
    }

    /**
     * 批量动作结果回调
     */
    val batchResultListener: IResultListener = IResultListener { mapResultBack ->
        val iResultCode = mapResultBack?.get("iResultCode") as Int
        // Each reply adds to exactly one counter, so the batch is complete once the total reaches
        // slotNumber.
        if (iResultCode == 0) {
            resultSuccessCount++
        } else {
            errorTip = mapResultBack.get("sErrMsg") as String
            resultFailCount++
        }
        //操作完成
        if (resultSuccessCount + resultFailCount >= slotNumber) {
            isShowLoading.value = false
            // Ties go to success because the test is strictly greater: with slotNumber 8, 4
            // successes and 4 failures open the success dialog, while 3 and 5 show the last
            // errorTip.
            if (resultFailCount > resultSuccessCount) {
                showTipErrorDialog.value = errorTip
            } else {
                showTipSuccessDialog.value = true
            }
            YsLog.instance.i(TAG, "actionResultListener  result=$iResultCode")
        }
        true
    }

    /**
     * Reads the board status and writes a readable line into driverMsg; the timestamp string
     * serves as the request id, as in every driver call here.
     */
    fun queryDriveFault() {
        isShowLoading.value = true
        // 调用驱动接口获取状态，并显示
        driver?.queryStatus(System.currentTimeMillis().toString(), 0) callback@{ mapQueryStatus ->
            isShowLoading.value = false
            // Comparing with "0" on the left means a null map or missing code does not throw and
            // falls into the fault branch.
            val errCode = mapQueryStatus?.get("sErrCode") as String?
            val driverType = mapQueryStatus?.get("iDriverDeviceType") as Int?
            if ("0" == errCode) {
                driverMsg.value = YsServiceManager.instance.getString(com.ys.res.R.string.slot_status_normal)
            } else {
                val errorMsg = FaultErrUtils.getErrorMsg(errCode)
                // The fault line joins the fault label, the text from FaultErrUtils and the raw
                // error code.
                driverMsg.value = YsServiceManager.instance.getString(com.ys.res.R.string.slot_status_fault) + ": " + errorMsg + " " + YsServiceManager.instance.getString(R.string.slot_code_fault) + ": " + errCode
            }

            return@callback true
        }
    }

    /**
     * 查询驱动板状态
     */
    private fun queryDriveStatus(queryResult: () -> Unit) {
        // Gate for the write actions: it leaves loading on when the board is healthy, because the
        // action's own listener clears it later.
        driver?.queryStatus(System.currentTimeMillis().toString(), 0) callback@{ mapQueryStatus ->
            val errCode = mapQueryStatus?.get("sErrCode") as String?
            if ("0" == errCode) {
                queryResult()
            } else {
                isShowLoading.value = false
                showFaultTipDialog.value = true
            }
            return@callback true
        }
    }

    /**
     * 清除故障成功
     */
    override fun cleanFaultSuccess(context: Context) {
        // The context parameter is not used; only driverMsg is updated.
        driverMsg.value = YsServiceManager.instance.getString(R.string.bg_debug_drive_clear_success)
    }

    /**
     *  主控板自检
     */
    fun selfCheck(context: Context) {
        // Runs in viewModelScope so the method can wait ten seconds and clear the loading state if
        // the board never answers.
        isShowLoading.value = true
        var isFindView = true
        viewModelScope.launch {
            // 调用驱动接口主控板自检，并处理
            driver?.reqSlotInfo(System.currentTimeMillis().toString(), 0) { mapSlotInfo ->
                isShowLoading.value = false
                // Marks that a reply arrived so the timer below leaves the loading state alone.
                isFindView = false
                val slotErrorInfoList = mapSlotInfo?.get("driverSlotInfoList") as List<DriverSlotNo>?
                val slotInfoList = slotErrorInfoList?.filter { it.slotStatus != 0 && it.slotStatus != 255 }
                // A null list makes slotInfoList null, which skips the toast and opens the check
                // dialog with an empty errorList.
                if (slotInfoList?.isEmpty() == true) {
                    YsUITools.showText(context, YsServiceManager.instance.getString(R.string.bg_debug_query_slot_notfind))
                } else {
                    errorList = ArrayList()
                    slotInfoList?.forEach { slotStatusInfo ->
                        // 货道错误
                        errorList.add(YsServiceManager.instance.getString(R.string.slot) + "：" + slotStatusInfo.slotNo)
                        errorList.add(YsServiceManager.instance.getString(R.string.error_code) + "：" + getSlotStatusString(slotStatusInfo.slotStatus))
                    }
                    showCheckDialog.value = true
                }
                true
            }

            // 10秒后关闭加载动画
            delay(10000)
            if (isFindView) {
                isShowLoading.value = false
            }
        }

    }

    /**
     * 查询货道信息
     */
    fun querySlotNoInfo(context: Context) {
        // Unlike selfCheck there is no timeout, so loading stays on until the board replies.
        isShowLoading.value = true
        driver?.reqSlotInfo(System.currentTimeMillis().toString(), 0) { mapSlotInfo ->
            isShowLoading.value = false
            // A missing list is treated as empty, which leads to the not-found toast.
            val slotInfoList = mapSlotInfo?.get("driverSlotInfoList") as List<DriverSlotNo>? ?: ArrayList()
            val slotNoNumber = ConvertUtils.stringConvertNumber(slotNo.value)
            // Takes the first entry whose slot number equals the parsed text field.
            val queryResult = slotInfoList.find { it.slotNo == slotNoNumber }
            if (queryResult == null) {
                YsUITools.showText(context, YsServiceManager.instance.getString(R.string.bg_debug_query_slot_notfind))
            } else {
                YsUITools.showText(context, YsServiceManager.instance.getString(R.string.slot) + queryResult.slotNo + "：" + getSlotStatusString(queryResult.slotStatus))
            }

            true
        }
    }

    /**
     * 根据货道状态编码获取货道状态文字
     */
    fun getSlotStatusString(slotStatus: Int): String {
        // Codes without a branch, such as 4, get the unknown-status text; 255 matches the 0xFF
        // value that setSlotNoType skips.
        when (slotStatus) {
            0 -> return YsServiceManager.instance.getString(R.string.slot_status_normal)
            1 -> return YsServiceManager.instance.getString(R.string.slot_status_not)
            2 -> return YsServiceManager.instance.getString(R.string.slot_status_expire)
            3 -> return YsServiceManager.instance.getString(R.string.slot_status_fault)
            8 -> return YsServiceManager.instance.getString(R.string.slot_status_disable)
            255 -> return YsServiceManager.instance.getString(R.string.slot_status_not_exist)
            else -> return YsServiceManager.instance.getString(R.string.slot_status_not_unknown)
        }
    }

    /**
     * 设置货道状态
     */
    fun setSlotNoType(startSlotNo: Int, endSlotNo: Int, type: Int) {
        isShowLoading.value = true
        queryDriveStatus {
            resultSuccessCount = 0
            resultFailCount = 0
            // The counters are reset here, before any action is sent, so that replies from this
            // batch are not added to the counts from an earlier batch.
            // Type 1 sends action 0x10, and every other type sends 0x0E.
            val actionId = if (type == 1) {
                0x10
            } else {
                0x0E
            }

            // Slots absent from the database are kept, since find returns null and null is not
            // equal to 0xFF.
            val slotInfoList = YsDbManager.instance.ysRepository.getSlotInfoAll()
            // 跳过已标记为不存在(0xFF)的货道: for example, a range of 5 to 12 gives slotNumber 8 when
            // no slot in it is marked as not existing.
            val positions = (startSlotNo..endSlotNo).filter { position ->
                slotInfoList.find { it.slotNo == position }?.slotStatus != 0xFF
            }
            slotNumber = positions.size
            // With no positions, for example when start is greater than end, no reply would ever
            // reach slotNumber, so the success dialog is shown here directly.
            if (slotNumber == 0) {
                isShowLoading.value = false
                showTipSuccessDialog.value = true
            }

            for (position in positions) {
                // Parameter is the slot number from DataUtils.intToParams followed by "0000".
                val stringParams = StringBuffer()
                stringParams.append(DataUtils.intToParams(position))
                stringParams.append("0000")
                val paramHex = stringParams.toString()
                YsLog.instance.i(TAG, "position=$position   paramHex=$paramHex")
                // All actions are sent in the loop without waiting, and every reply goes to the
                // shared batchResultListener.
                driver?.doAction(System.currentTimeMillis().toString(), 0, true, actionId, paramHex, batchResultListener)
            }
        }
    }

    /**
     * 获取货道最大数量
     */
    fun getMaxSlotNumber(): Int {
        // Returns the largest slot number stored in the database, or 0 when the table has no rows.
        val slotInfoList = YsDbManager.instance.ysRepository.getSlotInfoAll()
        return slotInfoList.maxOfOrNull {
            it.slotNo
        } ?: 0
    }

    /**
     * 设置货道数据参数
     */
    fun setSlotDataType(slotType: Int) {
        isShowLoading.value = true

        queryDriveStatus {
            // The slot type goes into the second character, so slotType 2 gives "02000000" for
            // action 0x0C.
            val paramHex = "0${slotType}000000"
            YsLog.instance.i(TAG, "setSlotDataType  paramHex=$paramHex")
            viewModelScope.launch {
                driver?.doAction(System.currentTimeMillis().toString(), 0, true, 0x0C, paramHex, actionResultListener)
            }
        }
    }

    /**
     * 拆单
     */
    fun splitAllSlotNo() {
        isShowLoading.value = true

        // 调用驱动接口ID=0x0D拆分全部货道，并处理
        queryDriveStatus {
            // No slot number is passed here; the parameter is all zeros.
            driver?.doAction(System.currentTimeMillis().toString(), 0, true, 0x0D, "00000000", actionResultListener)
        }
    }

    /**
     * 拆单-单个处理
     */
    fun splitSingleSlot(splitSlotNo: Int) {
        isShowLoading.value = true

        // 调用驱动接口ID=0x0B拆单，并处理
        queryDriveStatus {
            // Same layout as setSlotNoType: slot number from DataUtils.intToParams followed by
            // "0000", sent as action 0x0B.
            val stringParams = StringBuffer()
            stringParams.append(DataUtils.intToParams(splitSlotNo))
            stringParams.append("0000")

            val paramHex = stringParams.toString()
            YsLog.instance.i(TAG, "splitSingleSlot  splitSlotNo=$splitSlotNo    paramHex=$paramHex")
            driver?.doAction(System.currentTimeMillis().toString(), 0, true, 0x0B, paramHex, actionResultListener)
        }
    }

    /**
     * 拼单处理
     */
    fun mergeSlotNo(mergeSlotNo: Int) {
        isShowLoading.value = true

        // 调用驱动接口拼单
        queryDriveStatus {
            val stringParams = StringBuffer()
            stringParams.append(DataUtils.intToParams(mergeSlotNo))

            // Parameter for action 0x0A is the slot number, then "01", then "00".
            var mergeType = "01"
            stringParams.append(mergeType)
            stringParams.append("00")

            val paramHex = stringParams.toString()
            YsLog.instance.i(TAG, "mergeSlotNo  mergeSlotNo=$mergeSlotNo   paramHex=$paramHex")
            driver?.doAction(System.currentTimeMillis().toString(), 0, true, 0x0A, paramHex, actionResultListener)
        }
    }

    /**
     * 设置弹簧电动机和皮带电动机的抖动次数
     */
    fun setSpringShakeCount(context: Context) {

        isShowLoading.value = true
        // The text field is parsed here. Text that is not an integer sets the loading state back
        // to false and shows the failure text.
        val arg = springShakeCount.value.toIntOrNull() ?: run {
            isShowLoading.value = false
            YsUITools.showText(context, YsServiceManager.instance.getString(R.string.setting_fail))
            return
        }
        // Writes parameter 0x03F0; here the result under iResultCode is read as a Boolean, unlike
        // the Int codes of the action listeners.
        driver?.setParams(System.currentTimeMillis().toString(), 0, true, 0x03F0, arg) callback@{ mapResultBack ->
            val isSuccess = mapResultBack?.get("iResultCode") as Boolean
            YsLog.instance.i(TAG, "setSpringShakeCount  设置弹簧抖动次数  shakeCount=$arg   result=$isSuccess")
            if (isSuccess) {
                YsUITools.showText(context, YsServiceManager.instance.getString(R.string.setting_success))
                // The stored count changes only after the driver confirms the write.
                YsDataManager.setSpringShakeCount(arg)
            } else {
                YsUITools.showText(context, YsServiceManager.instance.getString(R.string.setting_fail))
            }
            isShowLoading.value = false
            return@callback true
        }

    }

    /**
     * Shared SdViewModel whose menu state jumpToFault changes.
     */
    val viewModel: SdViewModel = SdViewModel.instance

    /**
     * 跳转到故障菜单
     */
    fun jumpToFault() {
        // Selects the first top-level menu whose sub-menus contain id 51, loads its sub-menus and
        // selects 51; the return stops at that first match, and with no match nothing changes.
        viewModel.mMenuList.value.forEach {
            if (it.subMenuList.any { it.id == 51 }) {
                viewModel.curMenu.intValue = it.id
                viewModel._subMenuList.value = it.subMenuList
                viewModel.curSubMenu.intValue = 51
                return
            }
        }
    }

    /**
     * 查询弹簧电动机和皮带电动机的抖动次数
     */
    fun querySpringShakeCount() {
        driver?.queryParams(System.currentTimeMillis().toString(), 0, 0x03F0) callback@{ mapResultBack ->
            val shakeCount = mapResultBack?.get("iResultCode") as? String
            YsLog.instance.i(TAG, "querySpringShakeCount  查询弹簧抖动次数   result=$shakeCount")
            springShakeCount.value = shakeCount.toString()
            return@callback true
        }

    }

    /**
     * 蜂鸣器
     */
    fun switchBuzzer(checked: Boolean) {
        // While on, the loop sends action 0x02 with "01", DataUtils.intToParams(1000) and "00"
        // every 1.5 seconds, with no result listener.
        isBuzzer.value = checked
        if (checked) {
            coroutineScope = CoroutineScope(Dispatchers.IO)
            coroutineScope?.launch {
                while (isBuzzer.value) {
                    YsLog.instance.i(TAG, "开启蜂鸣器   isBuzzer=${isBuzzer.value}")
                    val stringBuffer = StringBuffer()
                    stringBuffer.append("01")
                    stringBuffer.append(DataUtils.intToParams(1000))
                    stringBuffer.append("00")
                    driver?.doAction(System.currentTimeMillis().toString(), 0, true, 0X02, stringBuffer.toString(), null)
                    delay(1500)
                }
            }
        } else {
            // Setting isBuzzer to false stops the loop at its next check, and cancelling the scope
            // also ends a pending delay; the all-zero 0x02 action is then sent.
            coroutineScope?.cancel()
            driver?.doAction(System.currentTimeMillis().toString(), 0, true, 0X02, "00000000") callback@{ mapResultBack ->
                val result = mapResultBack?.get("iResultCode") as? Int ?: 1
                val message = mapResultBack?.get("sErrMsg") as? String
                YsLog.instance.i(TAG, "close  iResultCode=$result  errorMsg=$message")
                return@callback true
            }
        }
    }

    /**
     * Sends the same on command once, and calls onResult after any reply, success or failure.
     */
    fun buzzer(onResult: () -> Unit) {
        val stringBuffer = StringBuffer()
        stringBuffer.append("01")
        stringBuffer.append(DataUtils.intToParams(1000))
        stringBuffer.append("00")
        driver?.doAction(System.currentTimeMillis().toString(), 0, true, 0X02, stringBuffer.toString()) callback@{ mapResultBack ->
            val result = mapResultBack?.get("iResultCode") as? Int ?: 1
            val message = mapResultBack?.get("sErrMsg") as? String
            YsLog.instance.i(TAG, "open  iResultCode=$result  errorMsg=$message")
            onResult()
            return@callback true
        }
    }

    /**
     * 出货检测开关
     */
    fun setShipDropDetect(isDetect: Boolean) {
        // Updates the on-screen switch and the stored setting together; no driver command is sent.
        isMachineShipCheck.value = isDetect
        YsDataManager.setShipDropDetect(isDetect)
    }
}
