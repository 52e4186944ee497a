package com.ys.background.compose2.slotmanager

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ys.background.compose.slotmanager.WrapSlotInfo
import com.ys.background.multiLangUtils.LangUtils
import com.ys.background.viewmodel.PublicViewModel
import com.ys.db.entity.SlotInfo
import com.ys.db.manager.YsDbManager
import com.ys.db.repository.RepositoryBase
import com.ys.logger.YsLog
import com.ys.res.R
import com.ys.tools.utils.YsUITools
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

@HiltViewModel
class SlotManagerViewModel2 @Inject constructor(
    private val publicViewModel: PublicViewModel
) : ViewModel() {
    companion object

    /**
     * Log tag shared by every message from this ViewModel.
     */
    internal val TAG = "SlotManager2"

    private val cachedStringsMap: StateFlow<ConcurrentHashMap<String, String>> = MutableStateFlow(ConcurrentHashMap())

    private val _slotData = MutableStateFlow<List<SlotInfo>>(emptyList())

    private val _splitCargoLanes = MutableStateFlow<List<WrapSlotInfo>>(emptyList())
    val splitCargoLanes: StateFlow<List<WrapSlotInfo>> = _splitCargoLanes

    private var mainBoardType: Int = 0


    /**
     * 拆分部分货道
     */
    private suspend fun splitPartialCargoLanes(context: Context, splitCargoLanes: List<WrapSlotInfo>): Boolean {
        // Filled by the async tasks; may hold duplicates or nulls, so it is made distinct before
        // display.
        val errorSlotList = mutableListOf<Int?>()
        val vendingId = publicViewModel.mainDriverType.intValue

        // 依次创建异步任务并等待结果，货道号超过255的直接记为失败
        val results = splitCargoLanes.map { wrapSlotInfo ->
            if (wrapSlotInfo.slotInfo.slotNo <= 255) {
                // Each task is awaited before the next is started, so splits run one at a time in
                // list order and results line up index for index with splitCargoLanes.
                viewModelScope.async(
                    block = SlotManagerViewModel2SplitPartialCargoLanesResultsClosure1x1(this, errorSlotList, wrapSlotInfo, vendingId)
                ).await()
            } else {
                // Lanes above 255 are never sent to a task, so they count as failures but are not
                // added to errorSlotList and do not appear in the error message.
                false
            }
        }

        try {
            results.forEachIndexed { index, result ->
                YsLog.getInstance().d(TAG,"拆分部分货道splitPartialCargoLanes: 任务 $index 结果: $result")
            }

            // 检查所有任务的结果
            val allSuccess = results.all { it }

            // New lanes are created only when every task succeeded; one failure leaves the
            // database untouched by this step.
            if (allSuccess) {
                // 构建货道信息
                val slotInfoList = mutableListOf<SlotInfo>()

                // 按货道号排序以便处理相邻关系
                val sortedCargoLanes = splitCargoLanes.sortedWith(SlotManagerViewModel2SplitPartialCargoLanesInlinedSortedByClosure())

                // 收集所有需要创建的新货道号
                val newSlotNumbers = mutableListOf<Int>()

                var i = 0
                while (i < sortedCargoLanes.size) {
                    val currentLane = sortedCargoLanes[i]
                    // Lanes are sorted by slot number, so an adjacent pair is two consecutive
                    // entries; e.g. selected 3,4,7 gives pair (3,4) skipped and 7 yielding new
                    // lane 8.
                    val nextLaneIndex = i + 1

                    // 检查是否有相邻货道
                    if (nextLaneIndex < sortedCargoLanes.size &&
                        sortedCargoLanes[nextLaneIndex].slotNo == currentLane.slotNo + 1) {
                        // 有相邻货道，跳过两个
                        i += 2
                    } else {
                        // 没有相邻货道，只生成一个新货道
                        val newSlotNo = currentLane.slotNo + 1
                        // A lane numbered 255 gets no new neighbour, since 256 would exceed the
                        // same 255 limit applied before the async split tasks.
                        if (newSlotNo <= 255) {
                            newSlotNumbers.add(newSlotNo)
                        }
                        i++
                    }
                }

                // 创建新货道信息
                newSlotNumbers.forEachIndexed { index, newSlotNo ->
                    val goodsImg = "/mnt/sdcard/YsFolder/ImageGoods/goods/goods_${index % 3 + 1}.png"
                    // The list grows by one per loop pass, so slotInfoList[index] is always the
                    // entry just added.
                    slotInfoList.add(
                        SlotInfo(
                            null, newSlotNo, newSlotNo.toString(), 0, 7, 0, 0, null, "65535.5", null, null,
                            newSlotNo.toString(),
                            LangUtils.localizedStr(cachedStringsMap,"bg_slot_manager_vending_machine", R.string.bg_vending_machine),
                            "", null, 0, 0, 0, 0L, 0, 0, 199, 0, null, 0, 0, 0, 0, 0, 0, 0, 0, 0, false, 0, null, null,
                            0L, goodsImg, goodsImg
                        )
                    )

                    (YsDbManager.getInstance().ysRepository as RepositoryBase).insertOrUpdateSlotInfo(slotInfoList[index])

                }

                // 显示成功消息
                YsUITools.showText(
                    context = context,
                    LangUtils.localizedStr(cachedStringsMap, "bg_slot_manager_setting_success", R.string.setting_success)
                )

                YsLog.getInstance().d(TAG,"保存设置->拆分部分货道 " +
                        "大小" + splitCargoLanes.size +
                        " 具体的货道：${
                            splitCargoLanes.joinToString { slotData ->
                                "${slotData.slotInfo.slotNo}"
                            }
                        }")
            } else {
                // 输出失败的货道号
                val distinctErrorSlots = errorSlotList.distinct()
                val errorMessage = LangUtils.localizedStr(cachedStringsMap, "bg_slot_manager_following_lane_split_failed", R.string.bg_following_lane_split_failed) + " ${distinctErrorSlots.joinToString(", ")}"
                YsUITools.showText(context, errorMessage)
                YsLog.getInstance().e(TAG,"保存设置->拆分部分货道 失败的货道：$errorMessage")
            }
            // The pending split selection is cleared on success and on failure alike, but not when
            // an exception is thrown.
            _splitCargoLanes.value = emptyList()
            return allSuccess
        } catch (e: Exception) {
            // Any exception here is reported as a plain false result after logging.
            YsLog.getInstance().e(TAG,"拆分部分货道--等待异步任务完成时出错: ${e.message}")
            return false

        }
    }

    /**
     * 确认合并操作，根据主板类型执行合并
     */
    suspend fun doMergeSlot(context: Context, mSaveMergeList: List<Pair<WrapSlotInfo, WrapSlotInfo>>): Boolean {
        // Reads the cached lane list; if it has not been loaded, its size is 0 and only an empty
        // merge list matches the half-size test.
        val slotData = _slotData
        YsLog.getInstance().d(TAG,"SlotManager doMergeSlot: 合并货道列表 ${mSaveMergeList.size} 数据库总的大小 ${slotData.value.size}")
        mainBoardType = publicViewModel.mainDriverType.intValue
        // Only driver types 256, 5001 and 2060 support merging; every other type returns false
        // without touching data.
        return when (mainBoardType) {
            256 -> {
                // Merge work runs on the IO dispatcher, as it touches the database.
                withContext(kotlinx.coroutines.Dispatchers.IO) {
                    mergePartialCargoLanes(context, mSaveMergeList)
                }
            }

            5001 -> {
                // 合并数量正好是全部货道的一半时整体合并
                if (mSaveMergeList.size == slotData.value.size / 2) {
                    withContext(kotlinx.coroutines.Dispatchers.IO) {
                        mergeAllCargoLanes(context,mSaveMergeList)
                    }
                } else {
                    withContext(kotlinx.coroutines.Dispatchers.IO) {
                        mergePartialCargoLanes(context, mSaveMergeList)
                    }
                }
            }

            2060 -> {
                withContext(kotlinx.coroutines.Dispatchers.IO) {
                    mergePartialCargoLanes(context, mSaveMergeList)
                }
            }
            else -> {
                false
            }
        }
    }




}
