/*
 * Backs the lifter debug screens with Compose state and forwards their commands to the serial-port
 * lifter controller. Current queries, layer moves and height changes call
 * SerialportLifterController with callbacks. Those callbacks clear a loading flag and report
 * success by toast or failure through showResultDialog. Motor saves go to a helper that holds this
 * same isShowLoading state. Two coroutines started in init copy the status helper's lifter map and
 * loading flow into driverDatas and isShowLoading. Layer numbers are 1-based throughout, and
 * getLayerActionParams turns them into controller action codes. One shared instance is exposed
 * through the companion.
 */
package com.ys.background.viewmodel

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ys.background.bean.DebugLifterDriveBean
import com.ys.background.compose.debug_lifter.LifterDebugMotorViewModel
import com.ys.background.compose.debug_lifter.LifterDebugStatusViewModel
import com.ys.controller.SerialportLifterController
import com.ys.logger.YsLog
import com.ys.res.R
import com.ys.service.YsServiceManager
import com.ys.service.config.YsDataManager
import com.ys.tools.utils.YsUITools
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * Shared view model of the lifter debug screens (status, position/layer height, motor voltage and
 * current). The motor, door and pick-up settings are done by [LifterDebugMotorViewModel] and the
 * driver information by [LifterDebugStatusViewModel]; the layer and platform work goes straight to
 * [SerialportLifterController]. All of them share this [isShowLoading] state.
 */
class DebugMachineLifterViewModel : ViewModel() {
    val TAG = "DebugMachineLifterViewModel"

    /**
     * Several writers share this flag: query, riseToLayer, the motor helper and the status
     * helper's flow. Whichever writes last decides what the screen shows.
     */
    val isShowLoading: MutableState<Boolean> = mutableStateOf(false)
    /** Loading shown while the default layer heights are being restored. */
    val isResetLoading: MutableState<Boolean> = mutableStateOf(false)
    /** Loading shown while the selected layer's height is being changed. */
    val isChangeLoading: MutableState<Boolean> = mutableStateOf(false)

    /**
     * The helper receives this very MutableState object, so its saves toggle the loading that the
     * screen observes.
     */
    private val motor = LifterDebugMotorViewModel().also { it.isShowLoading = isShowLoading }
    private val status = LifterDebugStatusViewModel()

    /** Message of the last failed query; a dialog shows it while it is not empty. */
    val showResultDialog: MutableState<String> = mutableStateOf("")

    /** Confirmation dialog of "restore default layer heights". */
    val isShowResetDialog: MutableState<Boolean> = mutableStateOf(false)

    // 升降机电流/电压参数（与控制器共用）
    val minLifterCurrent get() = SerialportLifterController.minLifterCurrent
    val maxLifterCurrent get() = SerialportLifterController.maxLifterCurrent
    val maxLifterVoltage get() = SerialportLifterController.maxLifterVoltage
    val lifterUpKeepVoltage get() = SerialportLifterController.lifterUpKeepVoltage
    val minDoorCurrent get() = SerialportLifterController.minDoorCurrent
    val maxDoorCurrent get() = SerialportLifterController.maxDoorCurrent
    val maxDoorVoltage get() = SerialportLifterController.maxDoorVoltage
    val minPickCurrent get() = SerialportLifterController.minPickCurrent
    val maxPickCurrent get() = SerialportLifterController.maxPickCurrent
    val maxPickVoltage get() = SerialportLifterController.maxPickVoltage

    /** 最大层数上限 */
    val maxLayer = 9
    /** 输入的层数 */
    var inputLayer by mutableStateOf("")
    /** 层数 */
    var layerCount by mutableIntStateOf(6)
    /** 选中的层（从1开始） */
    var selectedLayer by mutableIntStateOf(1)
    /** 选中层的层高 */
    var inputLayerHeight by mutableStateOf("")
    /** 速度选项，下标0..3对应控制器的速度1..4 */
    val speedList = listOf("0.1", "0.5", "1", "2")
    /**
     * Index 2 selects "1". checkLifterLayerHeight sends selectedSpeed + 1, so this default becomes
     * controller speed 3.
     */
    var selectedSpeed by mutableIntStateOf(2)
    /** 当前平台位置 */
    val curLifterPosition: MutableState<String> = mutableStateOf("")

    /** 电压页选择的目标层 */
    val selectLayer: MutableState<String> = mutableStateOf("1")
    val showSelectLayer: MutableState<Boolean> = mutableStateOf(false)

    /** 驱动信息 */
    val driverDatas = mutableStateListOf<DebugLifterDriveBean>()
    val statusTitleList: List<String>
        get() = listOf(YsServiceManager.getInstance().getString(R.string.bg_debug_machine_status))

    /**
     * The job is held so that allFloorTest can cancel a previous run, and stopCheckLifter can end
     * the sequence before halting the platform.
     */
    private var floorTestJob: Job? = null

    init {
        viewModelScope.launch {
            // Each emitted map replaces the whole driver list with one bean per key/value pair.
            // Clearing first keeps entries from an earlier map out.
            status.lifterMap.collect { map ->
                driverDatas.clear()
                driverDatas.addAll(map.map { DebugLifterDriveBean(it.key, it.value) })
            }
        }
        viewModelScope.launch {
            // This collector mirrors the status helper's loading flag for as long as
            // viewModelScope lives.
            status.isShowLoading.collect { isShowLoading.value = it }
        }
    }

    /*---------------------------------- 驱动信息 ----------------------------------*/
    fun queryDriveInfo() {
        status.initialize()
    }

    /*---------------------------------- 电流/电压 ----------------------------------*/
    fun queryLifterCurrent() = query(SerialportLifterController::queryLifterCurrent)
    fun queryDoorCurrent() = query(SerialportLifterController::queryDoorCurrent)
    fun queryPickCurrent() = query(SerialportLifterController::queryPickCurrent)

    /**
     * action is a controller function that takes a (success, message) callback. Loading is raised
     * before the call and dropped in the callback. Only a failure sets showResultDialog, using the
     * generic failure text when the message is empty.
     */
    private fun query(action: ((Boolean, String) -> Unit) -> Unit) {
        isShowLoading.value = true
        action { isSucc, msg ->
            isShowLoading.value = false
            if (!isSucc) showResultDialog.value = msg.ifEmpty {
                YsServiceManager.getInstance().getString(R.string.setting_fail)
            }
        }
    }

    fun saveLifterVoltage(context: Context) = motor.saveLifterVoltage(context)
    fun saveDefaultCurrent(context: Context) = motor.saveDefaultCurrent(context)
    fun saveDoorCurrent(context: Context) = motor.saveDoorCurrent(context)
    fun saveDefaultDoor(context: Context) = motor.saveDefaultDoor(context)
    fun savePickCurrent(context: Context) = motor.savePickCurrent(context)
    fun saveDefaultPick(context: Context) = motor.saveDefaultPick(context)
    fun riseTop(context: Context) = motor.riseTop(context)
    fun backStart(context: Context) = motor.backStart(context)
    fun antiTheftSwitch(context: Context, isOpen: Boolean) = motor.antiTheftSwitch(context, isOpen)
    fun pickUpPortSwitch(context: Context, isOpen: Boolean) = motor.pickUpPortSwitch(context, isOpen)
    fun pickUpPortLampSwitch(context: Context, isOpen: Boolean) = motor.pickUpPortLampSwitch(context, isOpen)

    /** 升到电压页选择的层 */
    fun riseToLayer(context: Context) {
        // A non-numeric selection returns silently, without loading or a message.
        val layer = selectLayer.value.toIntOrNull() ?: return
        isShowLoading.value = true
        // For example, selectLayer "3" sends action parameter 4.
        SerialportLifterController.moveLifterFloor(getLayerActionParams(layer)) { isSucc, msg ->
            isShowLoading.value = false
            showResult(context, isSucc, msg)
        }
    }

    /*---------------------------------- 层高/平台 ----------------------------------*/
    /** 读取各层高度，并把所选层的高度填入输入框 */
    fun getLayerHeight(layer: Int) {
        // heightList is 0-based, so layer 1 reads index 0. A layer past the end of the list leaves
        // the input unchanged.
        SerialportLifterController.queryLayerHeight { heightList ->
            heightList.getOrNull(layer - 1)?.let { inputLayerHeight = it }
        }
    }

    fun setLayerHeight(context: Context) {
        val height = inputLayerHeight.toIntOrNull()
        // A blank or non-integer height stops here with a prompt and makes no controller call.
        if (height == null) {
            YsUITools.showText(context, YsServiceManager.getInstance().getString(R.string.bg_debug_input_layer_height))
            return
        }
        isChangeLoading.value = true
        viewModelScope.launch {
            // This suspends until the controller confirms or times out. The height goes to
            // selectedLayer.
            val isSucc = SerialportLifterController.setLayerHeightWithTimeout(selectedLayer, height)
            isChangeLoading.value = false
            showResult(context, isSucc, "")
        }
    }

    /** 恢复每层默认层高 */
    fun resetDefault(context: Context) {
        isResetLoading.value = true
        viewModelScope.launch {
            var isSucc = true
            // Layers 1..maxLayer (9) are written in order, whatever layerCount is. The first
            // missing default or failed write ends the loop, and earlier layers stay changed.
            for (layer in 1..maxLayer) {
                val height = YsDataManager.getLifterFloorHeightDefault(layer).toIntOrNull()
                if (height == null || !SerialportLifterController.setLayerHeightWithTimeout(layer, height)) {
                    YsLog.getInstance().e(TAG, "resetDefault 恢复默认层高失败 layer:$layer")
                    isSucc = false
                    break
                }
            }
            isResetLoading.value = false
            showResult(context, isSucc, "")
        }
    }

    /** 平台上升(true)/下降(false) */
    fun checkLifterLayerHeight(isUp: Boolean) {
        // selectedSpeed is an index 0..3, while the controller expects 1..4. On success the
        // position is re-read. On failure the message goes to the dialog as it is, even when
        // empty.
        SerialportLifterController.moveLifterPlatform(isUp, selectedSpeed + 1) { isSucc, msg ->
            if (isSucc) queryCurPosition() else showResultDialog.value = msg
        }
    }

    fun stopCheckLifter() {
        // Cancelling first stops allFloorTest from starting its next layer. A failed stop shows
        // nothing.
        floorTestJob?.cancel()
        SerialportLifterController.stopLifterPlatform { isSucc, msg ->
            if (isSucc) queryCurPosition()
        }
    }

    /** 移到所选层 */
    fun floorTest() {
        SerialportLifterController.moveLifterFloor(getLayerActionParams(selectedLayer)) { isSucc, msg ->
            if (isSucc) queryCurPosition() else showResultDialog.value = msg
        }
    }

    /** 依次移到每一层，遇到失败即停止 */
    fun allFloorTest() {
        floorTestJob?.cancel()
        floorTestJob = viewModelScope.launch {
            // The loop runs to layerCount (default 6), not to maxLayer.
            for (layer in 1..layerCount) {
                // This turns the callback into a suspending result, so each move finishes before
                // the position query and the pause.
                val isSucc = suspendCancellableCoroutine<Boolean> { cont ->
                    SerialportLifterController.moveLifterFloor(getLayerActionParams(layer)) { isSucc, msg ->
                        if (!isSucc) showResultDialog.value = msg
                        // The isActive check avoids resuming a continuation that was cancelled or
                        // already resumed by an earlier callback.
                        if (cont.isActive) cont.resume(isSucc)
                    }
                }
                // The position is read even after a failed move, so the screen shows where the
                // platform stopped.
                queryCurPosition()
                if (!isSucc) break
                // There is a 1 s pause between successful moves. Cancelling during the delay ends
                // the test.
                delay(1000)
            }
        }
    }

    /** 查询当前平台位置 */
    fun getLifterCurPosition() = queryCurPosition()

    private fun queryCurPosition() {
        // Failures are ignored here, so curLifterPosition keeps its last value.
        SerialportLifterController.queryLifterCurPosition { isSucc, msg ->
            if (isSucc) curLifterPosition.value = msg
        }
    }

    /** 层号1..8对应动作参数2..9，其它为1（起点） */
    private fun getLayerActionParams(layer: Int): Int = if (layer in 1..8) layer + 1 else 1

    /**
     * On success the generic success text is always shown and msg is ignored.
     */
    private fun showResult(context: Context, isSucc: Boolean, msg: String) {
        YsUITools.showText(
            context,
            if (isSucc) YsServiceManager.getInstance().getString(R.string.setting_success)
            else msg.ifEmpty { YsServiceManager.getInstance().getString(R.string.setting_fail) }
        )
    }

    private object SingletonHolder {
        val holder = DebugMachineLifterViewModel()
    }

    companion object {
        val instance: DebugMachineLifterViewModel = SingletonHolder.holder
        @JvmName("getInstanceFn") fun getInstance() = instance
    }
}
