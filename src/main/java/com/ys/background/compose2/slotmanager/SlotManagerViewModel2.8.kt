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
import com.ys.res.R
import com.ys.tools.utils.YsUITools
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class SlotManagerViewModel2(
    private val publicViewModel: PublicViewModel
): ViewModel() {

    companion object

    internal val TAG = SlotManagerViewModel2::class.java.simpleName

    private var mainBoardType: Int = 0
    private val _isSlotSettingMode = MutableStateFlow(false)

    internal var driver: ComponentControllerBase? = null

    internal var currentMaxProgress: Int = 0

    private lateinit var cachedStringsMap: StateFlow<ConcurrentHashMap<String, String>>
    internal val _progressPercentFlow = MutableStateFlow(0)
    internal val _currentSlotId = MutableStateFlow<String>("")

    // 带超时处理的异步任务
    internal suspend fun setAllBeltLane(context: Context, beltMergeList: MutableList<WrapSlotInfo>) {
        currentMaxProgress = beltMergeList.size
        // Progress starts at 1 rather than 0 so a non-empty batch shows as already started.
        _progressPercentFlow.value = if (currentMaxProgress > 0) 1 else 0
        var allTaskSuccessful = true
        val completedCount = AtomicInteger(0)
        mainBoardType = publicViewModel.mainDriverType.intValue

        var type = 0
        val paramHex = AtomicReference<String?>("")
        val preStr = AtomicReference<String?>("")
        val tag = AtomicReference<String?>("")

        if (mainBoardType == 256) {
            preStr.set("SLBELT")
            tag.set("5寸屏驱动")
        } else if (mainBoardType == 2060) {
            type = 51
            paramHex.set("00765500")
            tag.set("升降驱动")
        } else if (mainBoardType == 5001) {
            type = 12
            paramHex.set("01000000")
            tag.set("弹簧驱动")
        }

        try {
            // 如果是弹簧或升降才需要下发指令，5寸屏不需要
            if (mainBoardType == 2060 || mainBoardType == 5001) {
                // 设置超时时间（毫秒）
                val timeoutMillis = 1000L * 10 // 10秒
                // A null result means the 10-second limit ran out; the coroutine is then cancelled
                // and a later driver callback finds it no longer active, so the outcome counts as
                // failure.
                val result = withTimeoutOrNull(timeoutMillis) {
                    // 等待回调执行完成
                    _currentSlotId.value = "all"
                    suspendCancellableCoroutine<Boolean> { continuation ->
                        val isResumed = AtomicReference<Boolean?>(false)
                        // The isResumed flag is handed to the callback so the continuation is
                        // resumed at most once; resuming a continuation twice throws
                        // IllegalStateException. If driver is null, nothing resumes it and the
                        // call waits the full timeout.
                        driver?.doAction(SystemClock.uptimeMillis().toString(), 0, true, type, paramHex.get(), SlotManagerViewModel2SetAllBeltLaneResultClosure1x1x1(isResumed, this@SlotManagerViewModel2, tag, continuation, completedCount))
                    }
                }

                if (result == null) {
                    // 超时了
                    YsLog.getInstance().d(TAG, "SlotManager ${tag.get()} ->设置所有皮带货道模式setAllBeltLane: 执行驱动板动作超时")
                }
                // A timeout (null) and an explicit false are both treated as failure, so the
                // database is left unchanged whenever the driver gives no confirmation.
                if(result != true) {
                    allTaskSuccessful = false
                }
            } else if (mainBoardType == 256) {
                // Board type 256 has no single all-lanes command, so each lane gets its own
                // 10-second window; N lanes can take up to N times 10 seconds, and one failed lane
                // does not stop the remaining ones.
                for (item in beltMergeList) {
                    val timeoutMillis = 1000L * 10 // 10秒
                    // 等待回调执行完成
                    val result = withTimeoutOrNull(timeoutMillis, SlotManagerViewModel2SetAllBeltLaneResultResultClosure(item, this, preStr, tag, paramHex, completedCount))
                    if (result == null) {
                        // 超时了
                        YsLog.getInstance().d(TAG, "货道${item.slotNo}超时")
                    }
                    if(result != true) {
                        allTaskSuccessful = false
                    }
                }
            } else {
                // Unknown board types are never sent a command and are reported as a failure.
                allTaskSuccessful = false
            }
        } catch (e: Exception) {
            YsLog.getInstance().d(TAG, "设置所有皮带货道模式setAllBeltLane: 协程执行出错: ${e.message}")
            allTaskSuccessful = false
        }

        try {
            // Mode type 1 is written only when every lane succeeded; a partial success writes
            // nothing.
            if (allTaskSuccessful) {
                // 所有任务都完成了, 新增或更新到数据库
                for (item in beltMergeList) {
                    val slotInfo = item.slotInfo.copy(
                        modeType = 1,
                    )

                    YsDbManager.getInstance().ysRepository.insertOrUpdateSlotInfo(slotInfo)
                }

                YsLog.getInstance().d(TAG, "设置所有皮带货道模式成功")
                // cachedStringsMap is lateinit, so it must be assigned before this point or access
                // throws, and that exception is only logged by the catch below.
                YsUITools.showText(context, LangUtils.localizedStr(cachedStringsMap, "bg_slot_manager_setting_success", R.string.setting_success))
                if(_isSlotSettingMode.value) {
                    resetAllSelectItemInLayer()
                }
            } else {
                YsLog.getInstance().e(TAG, "设置所有皮带货道模式失败")
                YsUITools.showText(context, LangUtils.localizedStr(cachedStringsMap, "bg_slot_manager_setting_failed", R.string.setting_fail))
                if(_isSlotSettingMode.value) {
                    resetAllSelectItemInLayer()
                }
            }
        } catch (e: Exception) {
            YsLog.getInstance().e(TAG, "设置所有皮带货道模式setAllBeltLane--等待异步任务完成时出错: ${e.message}")
        }
    }
}
