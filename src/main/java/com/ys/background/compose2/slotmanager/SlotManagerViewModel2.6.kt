package com.ys.background.compose2.slotmanager

import android.content.Context
import android.os.SystemClock
import androidx.lifecycle.ViewModel
import com.ys.background.compose.slotmanager.WrapSlotInfo
import com.ys.background.multiLangUtils.LangUtils
import com.ys.background.viewmodel.PublicViewModel
import com.ys.controller.ComponentControllerBase
import com.ys.db.manager.YsDbManager
import com.ys.logger.YsLog
import com.ys.tools.utils.YsUITools
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull

// View model that drives the slot manager.
class SlotManagerViewModel2 : ViewModel() {

    var driver: ComponentControllerBase? = null
    private var mainBoardType = 0
    lateinit var TAG: String

    private lateinit var _isSlotSettingMode: MutableStateFlow<Boolean>
    lateinit var _currentSlotId: MutableStateFlow<String?>
    internal lateinit var _progressPercentFlow: MutableStateFlow<Int>
    private lateinit var cachedStringsMap: StateFlow<ConcurrentHashMap<String, String>>
    private lateinit var publicViewModel: PublicViewModel
    internal var currentMaxProgress = 0

    companion object {
        private const val SPRING_POPUP_TIMEOUT: Long = 10000L
    }

    /**
     * 设置全部弹簧货道模式
     */
    suspend fun setAllSpringLane(context: Context, springMergeList: List<WrapSlotInfo>) {
        // 设置进度信息
        currentMaxProgress = springMergeList.size
        // A non-empty list starts the progress at 1 so the bar shows that work has begun before
        // any callback arrives.
        val initialProgress = if (currentMaxProgress > 0) 1 else 0
        _progressPercentFlow.value = initialProgress

        val completedCount = AtomicInteger(0)
        // These holders are filled per board type; a type not listed in the switch leaves them
        // empty and reaches the else branch below, which fails the operation.
        val paramHex = AtomicReference<String?>("")
        var commandParamType = 0
        val commandAppId = AtomicReference<String?>("")
        val operationModeName = AtomicReference<String?>("")
        mainBoardType = publicViewModel.mainDriverType.intValue
        when (mainBoardType) {
            256 -> {
                commandAppId.set("SLSPRING")
                operationModeName.set("5寸屏驱动")
            }

            5001 -> {
                paramHex.set("03000000")
                commandParamType = 12
                operationModeName.set("弹簧驱动")
            }

            2060 -> {
                paramHex.set("00755500")
                commandParamType = 51
                operationModeName.set("升降驱动")
            }
        }

        var finalResult = true // 用于跟踪是否有任何操作失败
        try {
            when (mainBoardType) {
                // Board types 2060 and 5001 take a single command for all lanes, while 256 sends
                // one command per lane.
                2060, 5001 -> {
                    //1.升降和弹簧驱动是全部发送
                    val success = withTimeoutOrNull(SPRING_POPUP_TIMEOUT) {
                        suspendCancellableCoroutine<Boolean> { cont ->
                            val success = AtomicReference<Boolean?>(false)
                            // The current slot id is set to "all" before the command is sent, so
                            // the UI marks every lane while the single command runs.
                            _currentSlotId.value = "all" //------------弹簧动作货道号设置为all

                            driver?.doAction(
                                SystemClock.uptimeMillis().toString(),
                                0,
                                true,
                                commandParamType, paramHex.get() ?: "",
                                SlotManagerViewModel2SetAllSpringLaneResultClosure1x1x1(
                                    success,
                                    this@SlotManagerViewModel2, operationModeName, cont, completedCount
                                )
                            )
                        }
                    }

                    // A null result means the timeout fired before the driver callback resumed the
                    // continuation; a non-null value is the callback's own success flag.
                    finalResult = if (success != null) {
                        success
                    } else {
                        YsLog.instance.d(TAG, "${operationModeName.get()} ->设置所有弹簧货道模式setAllSpringLane: 执行驱动板动作超时")
                        // On timeout the batch still counts as one completed step, so with one
                        // lane in the list the progress jumps to 100 and the bar does not stall.
                        val currentCount = completedCount.incrementAndGet()
                        _progressPercentFlow.value = if (currentMaxProgress > 0)
                            (currentCount * 100 / currentMaxProgress) else 0
                        _currentSlotId.value = "all"
                        false
                    }
                }
                256 -> {
                    //2.逐个货道发送
                    for (item in springMergeList) {
                        // Each lane gets its own timeout, so one silent lane costs at most
                        // SPRING_POPUP_TIMEOUT and the loop goes on to the next lane instead of
                        // aborting.
                        val innerToutResult = withTimeoutOrNull(
                            SPRING_POPUP_TIMEOUT,
                            SlotManagerViewModel2SetAllSpringLaneResultResultClosure(
                                item, this@SlotManagerViewModel2, commandAppId, operationModeName, paramHex, completedCount
                            )
                        )

                        // 确定当前货道是否成功
                        val isCurrentSuccess = innerToutResult ?: run {
                            YsLog.instance.d(TAG, "货道" + item.slotNo + "超时")
                            false // 显式设置false
                        }

                        // 如果有任何一个失败，最终结果就是失败
                        if (!isCurrentSuccess) {
                            // The loop keeps going after a failure, so every lane is still tried;
                            // the result only records that at least one lane failed.
                            finalResult = false
                        }
                    }
                }
                else -> finalResult = false
            }
        } catch (e: Exception) {
            // Any exception, including a driver error, is treated as a failure so the result
            // message and database write follow the same path.
            YsLog.instance.d(TAG, "设置所有弹簧货道模式 setAllSpringLane: 协程执行出错: ${e.message}")
            finalResult = false
        }

        // The database is written only when every lane succeeded; on any failure the stored slot
        // info is left as it was.
        try {
            // 等待异步操作完成后再处理结果
            if (finalResult) {
                //更新本地货道信息
                springMergeList.forEach { itemWrap ->
                    YsDbManager.instance.ysRepository.insertOrUpdateSlotInfo(itemWrap.slotInfo.copy(status = 0))
                }

                YsLog.instance.d(TAG, "设置所有弹簧货道模式成功")
                YsUITools.showText(
                    context, LangUtils.localizedStr(
                        cachedStringsMap,
                        "bg_slot_manager_setting_success",
                        com.ys.res.R.string.setting_success
                    )
                )

                // The selection is cleared after both success and failure whenever the screen is
                // in slot setting mode.
                if (_isSlotSettingMode.value) {
                    resetAllSelectItemInLayer()
                }
            } else {
                YsLog.instance.e(TAG, "设置所有弹簧货道模式失败")
                YsUITools.showText(
                    context, LangUtils.localizedStr(
                        cachedStringsMap,
                        "bg_slot_manager_setting_failed",
                        com.ys.res.R.string.setting_fail
                    )
                )

                if (_isSlotSettingMode.value) {
                    resetAllSelectItemInLayer()
                }
            }
        } catch (e: Exception) {
            YsLog.instance.e(TAG, "设置选中的弹簧货道模式--等待异步任务完成时出错: ${e.message}")
        }
    }
}
