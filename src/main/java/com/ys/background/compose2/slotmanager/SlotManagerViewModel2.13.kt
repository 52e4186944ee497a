package com.ys.background.compose2.slotmanager

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ys.background.compose.slotmanager.WrapSlotInfo
import com.ys.background.multiLangUtils.LangUtils
import com.ys.background.viewmodel.PublicViewModel
import com.ys.db.manager.YsDbManager
import com.ys.logger.YsLog
import com.ys.res.R
import com.ys.tools.utils.YsUITools
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicReference
import kotlin.math.min
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull

class SlotManagerViewModel2 : ViewModel() {

    companion object

    val TAG = "SlotManagerViewModel2"

    private var mainBoardType = 0

    // 缓存的字符串资源
    private lateinit var cachedStringsMap: StateFlow<ConcurrentHashMap<String, String>>

    // 保存合并数据的Flow
    private val _mSaveMerge = MutableStateFlow<List<Pair<WrapSlotInfo, WrapSlotInfo>>>(emptyList())

    // 公共ViewModel
    private lateinit var publicViewModel: PublicViewModel

    /**
     * 执行合并所有货道操作
     * @param context Android上下文
     * @param candidates 合并的货道列表（用于保存到数据库）
     * @return 是否执行成功
     */
    private suspend fun mergeAllCargoLanes(
        context: Context,
        candidates: List<Pair<WrapSlotInfo, WrapSlotInfo>>
    ): Boolean {
        // The board type is read again on every call, so a change in the public view model is used
        // on the next merge.
        mainBoardType = publicViewModel.mainDriverType.intValue
        // The command parameters are wrapped in AtomicReference so the launched closure and this
        // function share the same holders.
        val paramHex = AtomicReference<String?>("01000000")
        val type = AtomicReference<Int?>(13)
        val spring5inchType = AtomicReference<String?>("SLCOMB")
        // A timeout makes withTimeoutOrNull yield null, which becomes false. Any exception also
        // becomes false, so the database is only written after the board action reports success.
        val isSuccess = try {
            // 驱动板动作最多等待10秒，超时返回null
            withTimeoutOrNull(10000) {
                suspendCancellableCoroutine<Boolean> { continuation ->
                    val job = viewModelScope.launch(
                        block = SlotManagerViewModel2MergeAllCargoLanesResultJobClosure1x1x1(
                            this@SlotManagerViewModel2,
                            type,
                            paramHex,
                            continuation,
                            spring5inchType
                        )
                    )
                    // When the wait is cancelled or the 10-second timeout fires, the launched job
                    // is cancelled too, so the board action does not keep running after this call
                    // has returned false.
                    continuation.invokeOnCancellation(SlotManagerViewModel2MergeAllCargoLanesResultClosure1x1x1(job))
                }
            } ?: run {
                YsLog.instance.d(
                    TAG,
                    "合并所有货道mergeAllCargoLanes: 执行驱动板动作超时"
                )
                false
            }
        } catch (e: Exception) {
            YsLog.instance.d(TAG, "合并所有货道mergeAllCargoLanes: 协程执行出错: ${e.message}")
            false
        }
        try {
            if (isSuccess) {
                // Only one slot of each pair is written with mergeFlag 255, the one with the
                // higher slot number. When both numbers are equal, the second element is written.
                // For example, the pair (7, 8) writes slot 8.
                candidates.map { (big, small) ->
                    val slotInfo = if (big.slotNo > small.slotNo) big else small
                    YsDbManager.instance.ysRepository.insertOrUpdateSlotInfo(
                        slotInfo.slotInfo.copy(mergeFlag = 255)
                    )
                }
                YsLog.instance.d(TAG, "保存设置->合并所有货道成功")
                YsUITools.showText(
                    context, LangUtils.localizedStr(
                        cachedStringsMap,
                        "bg_slot_manager_setting_success", R.string.setting_success
                    )
                )
            } else {
                YsLog.instance.e(TAG, "保存设置->合并所有货道失败")
                YsUITools.showText(
                    context,
                    LangUtils.localizedStr(
                        cachedStringsMap,
                        "bg_slot_manager_setting_failed",
                        R.string.setting_fail
                    )
                )
            }
            // The pending merge list is cleared on success and on failure, so a failed merge has
            // to be set up again.
            _mSaveMerge.value = mutableListOf()
            return isSuccess
        } catch (e: Exception) {
            YsLog.instance.e(TAG, "合并所有货道mergeAllCargoLanes--等待异步任务完成时出错: ${e.message}")
            _mSaveMerge.value = mutableListOf()
            return false
        }
    }

    /**
     * 执行合并部分货道操作
     * @param context Android上下文
     * @param mSaveMergeList 合并的货道列表（用于保存到数据库）
     * @return 是否执行成功
     */
    private suspend fun mergePartialCargoLanes(
        context: Context,
        mSaveMergeList: List<Pair<WrapSlotInfo, WrapSlotInfo>>
    ): Boolean {
        val deferredList = mutableListOf<Deferred<Boolean>>()

        // 1. 先创建所有异步任务
        mSaveMergeList.forEachIndexed { index, (big, small) ->
            val smallerSlotNo = min(big.slotNo, small.slotNo)
            // 使用异步任务执行合并操作
            val deferred = createAsyncTask(
                smallerSlotNo
            )
            // A null task is skipped and adds nothing to the list that is awaited.
            deferred?.let { deferredList.add(it) }
        }

        // If the list is empty, awaitAll returns no results and all() is true. The call then
        // counts as a success, nothing is written, and the success text is still shown.
        return try {
            // 2. 等待所有异步任务完成
            val results = deferredList.awaitAll()

            // 3. 收集失败的槽位
            val failedSlots = mutableListOf<Int>()
            results.forEachIndexed { index, success ->
                val slotNo = min(mSaveMergeList[index].first.slotNo, mSaveMergeList[index].second.slotNo)
                YsLog.instance.d(TAG, "mergePartialCargoLanes-> doMergeSlot: 任务 $index 货道编号 $slotNo 结果: $success")
                if (!success) {
                    failedSlots.add(slotNo)
                }
            }

            // 4. 判断整体成功与否（所有都成功才算成功）
            val isSuccess = results.all { it }

            // 5. 根据整体结果保存到数据库
            if (isSuccess) {
                // Writes only happen when every task succeeded. One failure leaves the database
                // untouched for all pairs.
                mSaveMergeList.map { (big, small) ->
                    val smallerSlotNo = min(big.slotNo, small.slotNo)

                    // 更新数据库：更新较大编号货道的信息
                    val slotInfo = if (big.slotNo > small.slotNo) big else small
                    YsDbManager.instance.ysRepository.insertOrUpdateSlotInfo(
                        slotInfo.slotInfo.copy(mergeFlag = 255)
                    )
                    // The mapped slot numbers are not used, and the log line below rebuilds them
                    // separately.
                    smallerSlotNo
                }
                YsLog.instance.d(
                    TAG,
                    "保存设置->合并部分货道 大小${mSaveMergeList.size} 具体的货道：${mSaveMergeList.map { (big, small) -> val smallerSlotNo = min(big.slotNo, small.slotNo)
                        smallerSlotNo }.joinToString()}"
                )
                YsUITools.showText(
                    context, LangUtils.localizedStr(
                        cachedStringsMap,
                        "bg_slot_manager_setting_success", R.string.setting_success
                    )
                )
            } else {
                // Duplicate slot numbers are removed before listing them. Two pairs that share a
                // lower slot number show that number once, for example "3, 5".
                val message = LangUtils.localizedStr(
                    cachedStringsMap,
                    "bg_slot_manager_following_lane_merge_failed", R.string.bg_following_lane_merge_failed
                ) + " " + failedSlots.distinct().joinToString(", ")
                YsLog.instance.e(TAG, message)
                YsUITools.showText(
                    context,
                    message
                )
            }

            // 6. 清空保存数据
            _mSaveMerge.value = mutableListOf()

            isSuccess
        } catch (e: Exception) {
            // If awaitAll throws, nothing is written, the pending list is not cleared and no text
            // is shown.
            YsLog.instance.e(TAG, "合并部分货道--等待异步任务完成时出错: ${e.message}")
            false
        }
    }
}
