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
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.MutableStateFlow

class SlotManagerViewModel : ViewModel() {

    companion object {
        val instance: SlotManagerViewModel = SlotManagerViewModel()
    }

    val TAG: String

    /*获取主板类型*/
    private var mainBoardType = 0
    private val publicViewModel: PublicViewModel
    private val _mSaveMerge: MutableStateFlow<List<Pair<WrapSlotInfo, WrapSlotInfo>>>

    // 合并所有货道
    private suspend fun mergeAllCargoLanes(
        context: Context,
        mSaveMergeList: List<Pair<WrapSlotInfo, WrapSlotInfo>>
    ): Boolean {
        mainBoardType = publicViewModel.driverType.intValue

        // 与启动的协程共享的参数
        val paramHex = AtomicReference<String?>("01000000")
        val type = AtomicReference<Int?>(13)
        val result: Boolean = try {
            // The whole driver-board action is capped at 10 s; on timeout withTimeoutOrNull yields
            // null, which is logged and treated as failure rather than thrown.
            withTimeoutOrNull(10000L) {
                suspendCancellableCoroutine<Boolean> { cont ->
                    // 启动协程执行阻塞任务
                    val job = viewModelScope.launch(
                        block = SlotManagerViewModelMergeAllCargoLanesResultJobClosure1x1x1(
                            this@SlotManagerViewModel, type, paramHex, cont
                        )
                    )
                    // 取消时同时取消协程
                    cont.invokeOnCancellation(SlotManagerViewModelMergeAllCargoLanesResultClosure1x1x1(job))
                }
            } ?: run {
                YsLog.instance.d(TAG, "合并所有货道mergeAllCargoLanes: 执行驱动板动作超时")
                false
            }
        } catch (e: Exception) {
            YsLog.instance.d(TAG, "合并所有货道mergeAllCargoLanes: 协程执行出错: ${e.message}")
            false
        }

        try {
            if (result) {
                val slotsMerged: MutableList<Int> = mutableListOf()
                // 遍历 mSaveMergeList 获取较大货道编号
                val results = mSaveMergeList.map { pair ->
                    val largerSlot = if (pair.first.slotNo > pair.second.slotNo)
                        pair.first else pair.second
                    // Only the higher-numbered slot of each pair is stored, marked with
                    // mergeStatus 255; for pair (3, 4) slot 4 is written. Equal numbers pick the
                    // second.
                    val slotData = largerSlot.slotInfo.copy(mergeStatus = 255)
                    YsDbManager.instance.ysRepository.insertOrUpdateSlotInfo(slotData)
                }
                YsLog.instance.d(TAG, "保存设置->合并所有货道成功")
                YsUITools.showText(
                    context,
                    YsServiceManager.instance.getString(R.string.setting_success)
                )
            } else {
                YsLog.instance.e(TAG, "保存设置->合并所有货道失败")
                YsUITools.showText(
                    context,
                    YsServiceManager.instance.getString(R.string.setting_fail)
                )
            }
            // 清空缓存
            _mSaveMerge.value = mutableListOf()
            // Returns the board result even if the database writes above succeeded only partly; an
            // exception there returns false instead.
            return result
        } catch (e: Exception) {
            YsLog.instance.e(TAG, "合并所有货道mergeAllCargoLanes--等待异步任务完成时出错: ${e.message}")
            // 清空缓存
            _mSaveMerge.value = mutableListOf()
            return false
        }
    }

    // 合并部分货道
    private suspend fun mergePartialCargoLanes(
        context: Context,
        mSaveMergeList: List<Pair<WrapSlotInfo, WrapSlotInfo>>
    ): Boolean {
        // 收集所有异步任务的 Deferred 对象
        val deferreds = mutableListOf<Deferred<Boolean>>()
        // 遍历 mSaveMergeList 获取较smaller货道编号
        for (pair in mSaveMergeList) {
            // 跟随项货道 获取较Smaller货道编号
            val smallerSlot = if (pair.first.slotNo < pair.second.slotNo)
                pair.first else pair.second
            // 创建 Deferred 实例并保存下来
            createAsyncTask(smallerSlot.slotNo)?.let { deferreds.add(it) }
        }
        var result: Boolean
        // 等待所有异步任务完成 使用组合 awaitAll，快速结束
        try {
            // awaitAll fails fast: the first task that throws cancels the wait and lands in the
            // catch below, so no slot info is written for any pair.
            val results = deferreds.awaitAll()
            // 待处理的异步任务结果列表和 待处理的跟随项货道号列表 对应的
            // 校验执行结果
            var status = true
            // 遍历结果并处理
            val slotsMerged: MutableList<Int> = mutableListOf()
            // Results from awaitAll come back in the order of deferreds, and indexing
            // mSaveMergeList by them assumes every pair produced a task; a null from
            // createAsyncTask drops an entry and shifts later indices onto the wrong pair.
            results.forEachIndexed { index, taskResult ->
                val src = mSaveMergeList[index]
                val slotNo = if (src.first.slotNo < src.second.slotNo)
                    src.first.slotNo else src.second.slotNo
                YsLog.instance.d(
                    TAG, "mergePartialCargoLanes-> doMergeSlot: " +
                            "任务 $index 货道编号 $slotNo 结果: $taskResult"
                )
                // Only failed lanes are collected, so the failure message lists just those slot
                // numbers.
                if (!taskResult) {
                    slotsMerged.add(slotNo)
                }
                status = status && taskResult
            }
            result = status
            // 合并部分货道的UI 显示结果
            if (status) {
                // 所有任务都成功，执行后续操作
                // 这里只保存被跟随项
                val slotsMerged: MutableList<Int> = mutableListOf()
                // 遍历 mSaveMergeList 获取较smaller货道编号
                for (pair in mSaveMergeList) {
                    // 跟随项货道 获取较Smaller货道编号
                    val smallerSlot = if (pair.first.slotNo < pair.second.slotNo)
                        pair.first.slotNo else pair.second.slotNo
                    val largerSlot = if (pair.first.slotNo > pair.second.slotNo)
                        pair.first else pair.second
                    val slotData = largerSlot.slotInfo.copy(mergeStatus = 255)
                    YsDbManager.instance.ysRepository.insertOrUpdateSlotInfo(slotData)
                    slotsMerged.add(smallerSlot)
                }
                YsLog.instance.d(
                    TAG, "保存设置->合并部分货道 大小" + mSaveMergeList.size +
                            " 具体的货道：${slotsMerged.joinToString()}"
                )
                YsUITools.showText(
                    context, YsServiceManager.instance.getString(R.string.setting_success)
                )
            } else {
                val msg = YsServiceManager.instance.getString(R.string.bg_following_lane_merge_failed) + " " + slotsMerged.joinToString ( ", " )
                YsLog.instance.e(TAG, msg)
                YsUITools.showText(context, msg)
            }
            // 清空缓存
            _mSaveMerge.value = mutableListOf()

        } catch (e: Exception) {
            YsLog.instance.e(
                TAG,
                "合并部分货道--等待异步任务完成时出错: ${e.message}"
            )
            // On an exception the cached merge list is not cleared, unlike the normal path.
            result = false
        }
        return result
    }

}
