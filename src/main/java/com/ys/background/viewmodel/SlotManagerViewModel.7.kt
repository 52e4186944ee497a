package com.ys.background.viewmodel

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ys.background.compose.slotmanager.WrapSlotInfo
import com.ys.db.manager.YsDbManager
import com.ys.logger.YsLog
import com.ys.res.R
import com.ys.service.YsServiceManager
import com.ys.tools.utils.YsUITools
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Holds one shared instance through the companion; publicViewModel and TAG are lateinit and must
 * be set before either belt method runs, or the first access throws.
 */
class SlotManagerViewModel : ViewModel() {

    companion object {
        private val instance = SlotManagerViewModel()
        fun getInstance() = instance
    }

    private lateinit var publicViewModel: PublicViewModel// 获取公共数据
    internal lateinit var TAG: String
    private var mainBoardType: Int = -1

    // 设置整组皮带模式
    internal suspend fun setAllBeltLane(context: Context, beltMergeList: List<WrapSlotInfo>) {
        mainBoardType = publicViewModel.driverType.intValue
        val paramsStr = AtomicReference<String?>("")
        val ztCmd = AtomicReference<Int?>(0)
        val type = AtomicReference<String?>("")
        // Only driver types 2060 and 5001 set a command; any other type keeps ztCmd 0 and empty
        // params and still sends them to the board.
        when(mainBoardType){
            2060-> {
                paramsStr.set("00765500")
                ztCmd.set(51)
                type.set("升降驱动")
            }

            5001-> {
                paramsStr.set("01000000")
                ztCmd.set(12)
                type.set("弹簧驱动")
            }
        }
        val result = try {
            // If the board never answers within 10 s, the result is false and no slot is written
            // to the database.
            withTimeoutOrNull(10000L) { // 10秒超时
                suspendCancellableCoroutine<Boolean> { continuation ->
                    val job = viewModelScope.launch(
                        block = SlotManagerViewModelSetAllBeltLaneResultJobClosure1x1x1(
                            this@SlotManagerViewModel,
                            ztCmd,
                            paramsStr,
                            type,
                            continuation))
                    // Cancelling the wait, including on timeout, cancels the launched job so it
                    // cannot resume an already finished continuation.
                    continuation.invokeOnCancellation(SlotManagerViewModelSetAllBeltLaneResultClosure1x1x1(job))
                }
            } ?: run {
                // 超时处理
                YsLog.getInstance().d(TAG, "SlotManager ${type.get()} ->设置所有皮带货道模式setAllBeltLane: 执行驱动板动作超时")
                false
            }
        } catch (e: Exception) {
            YsLog.getInstance().d(TAG, "设置所有皮带货道模式setAllBeltLane: 协程执行出错: ${e.message}")
            false
        }
        try {
            // Slots become belt type only after the board confirms; on failure the database is
            // left unchanged.
            if (result) {
                for (wrapSlotInfo in beltMergeList){
                    val newData  = wrapSlotInfo.slotInfo.copy(slotType = 1)
                    YsDbManager.getInstance().ysRepository.insertOrUpdateSlotInfo(newData)
                }
                YsLog.getInstance().d(TAG, "设置所有皮带货道模式成功")
                YsUITools.showText(context,YsServiceManager.getInstance().getString(R.string.setting_success))
            }else{
                YsLog.getInstance().e(TAG, "设置所有皮带货道模式失败")
                YsUITools.showText(context,YsServiceManager.getInstance().getString(R.string.setting_fail))
            }
        } catch (e:Exception){
            YsLog.getInstance().e(TAG, "设置所有皮带货道模式setAllBeltLane--等待异步任务完成时出错: ${e.message}")
        }
    }

    // 设置选中的皮带货道模式
    internal suspend fun setPartialBeltLane(context: Context, beltMergeList: List<WrapSlotInfo>) {
        val failTitleItem = mutableListOf<String>()
        val result = mutableListOf<Boolean>()
        val driverType = publicViewModel.driverType.intValue
        beltMergeList.forEach { wrapSlotInfo ->
            val resultOne = if (wrapSlotInfo.slotInfo.slotNo <= 0xff){
                viewModelScope.async(
                    block = SlotManagerViewModelSetPartialBeltLaneResultsClosure1x1(
                        this@SlotManagerViewModel,failTitleItem,wrapSlotInfo,driverType)
                ).await()
            }else false
            result.add(resultOne)
        }
        try {
            result.forEachIndexed { index, success ->
                YsLog.getInstance().d(TAG, "设置选中的皮带货道模式setPartialBeltLane: 任务 $index 结果: ${success}")
            }
            // All or nothing: one failed slot means none of the selected slots are saved, and the
            // message lists the failed titles gathered in failTitleItem.
            if (result.any { !it }) {
                val failTitle = "${YsServiceManager.getInstance().getString(R.string.bg_following_lane_settings_failed)} ${failTitleItem.joinToString(", ")}"
                YsUITools.showText(context,failTitle)
                YsLog.getInstance().e(TAG, "设置选中的皮带货道模式: $failTitle")
            }else{
                for (wrapSlotInfo in beltMergeList){
                    val newData = wrapSlotInfo.slotInfo.copy(slotType = 1)
                    YsDbManager.getInstance().ysRepository.insertOrUpdateSlotInfo(newData)
                }
                YsUITools.showText(context,YsServiceManager.getInstance().getString(R.string.setting_success))
                YsLog.getInstance().d(TAG, "设置选中的皮带货道模式:大小：${beltMergeList.size} 具体的货道：${beltMergeList.joinToString { it.slotInfo.slotNo.toString() }}")
            }
        } catch (e:Exception){
            YsLog.getInstance().e(TAG, "设置选中的皮带货道模式--等待异步任务完成时出错: ${e.message}")
        }
    }

}
