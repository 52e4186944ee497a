package com.ys.background.compose2.slotmanager

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ys.background.compose.slotmanager.WrapSlotInfo
import com.ys.background.multiLangUtils.LangUtils
import com.ys.background.viewmodel.PublicViewModel
import com.ys.db.entity.SlotInfo
import com.ys.db.manager.YsDbManager
import com.ys.logger.YsLog
import com.ys.res.R
import com.ys.tools.utils.YsUITools
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class SlotManagerViewModel2 : ViewModel() {

    companion object

    // Tag
    internal val TAG: String = "SlotManagerViewModel2"
    private val cachedStringsMap: StateFlow<ConcurrentHashMap<String, String>>
    private val publicViewModel: PublicViewModel
    private val _isSlotSettingMode = MutableStateFlow(false)
    private val _slotData = MutableStateFlow<List<SlotInfo>>(emptyList())
    internal val _currentSlotId = MutableStateFlow("")
    internal val _progressPercentFlow = MutableStateFlow(0)
    private val _setCargoLanesLoading = MutableStateFlow(false)
    private val _mSaveMerge = MutableStateFlow<List<Pair<WrapSlotInfo, WrapSlotInfo>>>(emptyList())
    private val _springMerge = MutableStateFlow<List<WrapSlotInfo>>(emptyList())
    private val _beltMerge = MutableStateFlow<List<WrapSlotInfo>>(emptyList())
    internal var currentMaxProgress = 0

    internal suspend fun setPartialSpringLane(context: Context,springMergeList : List<WrapSlotInfo>) {
        val failedSlots = mutableListOf<WrapSlotInfo>()
        val driverType = publicViewModel.mainDriverType.intValue
        println("SlotManagerViewModel init: driverType=$driverType")
        currentMaxProgress = springMergeList.size
        // Shows 1 rather than 0 as soon as there is any lane to set, so the progress display
        // starts before the first task finishes. An empty list stays at 0.
        _progressPercentFlow.value = if (currentMaxProgress > 0) 1 else 0
        val completedCounter = AtomicInteger(0)
        // 逐个启动任务并等待其结果，槽号大于255的货道直接视为失败
        val allSuccess = springMergeList.map { selectedItem ->
                            if (selectedItem.slotInfo.slotNo <= 255) {
                            // Each async is awaited before the next starts, so lanes are set one
                            // at a time. Slots above 255 never start a task and count as failures
                            // straight away, but they are not added to failedSlots.
                            viewModelScope.async(
                                block = SlotManagerViewModel2SetPartialSpringLaneResultsClosure1x1(
                                    this,
                                    failedSlots,
                                    selectedItem,
                                    completedCounter,
                                    driverType,
                                )
                            ).await()
                        } else false
        }
        try {
            // 检查所有任务结果
            allSuccess.forEachIndexed { index, result ->
                YsLog.instance.d(TAG, "设置选中的弹簧货道模式setPartialSpringLane: 任务 $index 结果: $result")
            }
            // Lanes are written to the database only if every task succeeded. One failure means no
            // lane in the list is saved, not even the ones that succeeded.
            if (allSuccess.all { it }) {

                // 所有任务成功后，保存选中的货道
                springMergeList.forEach { selectedItem ->
                    // 复制本地slotData，并将 isBeltCargo 字段改为0
                    val slotData = selectedItem.slotInfo.copy(isBeltCargo = 0)
                    // Each lane is stored as a copy with isBeltCargo set to 0, which marks it as a
                    // spring lane. The list element itself is left as it was.
                    YsDbManager.instance.ysRepository.insertOrUpdateSlotInfo(slotData)
                }
                YsUITools.showText(
                    context,
                    LangUtils.localizedStr(
                        cachedStringsMap, "bg_slot_manager_setting_success", R.string.setting_success
                    )
                )
                YsLog.instance.d(TAG, "设置选中的弹簧货道模式:大小：${springMergeList.size} 具体的货道：${
                    springMergeList.joinToString { it.slotInfo.slotNo.toString() }
                }"
                )

          if (_isSlotSettingMode.value) resetAllSelectItemInLayer()
            } else {
                // A slot can be recorded more than once in failedSlots, so distinct() lists each
                // failed slot only once in the message.
                val failedText = LangUtils.localizedStr(
                    cachedStringsMap,
                    "bg_slot_manager_following_lane_settings_failed",R.string.bg_following_lane_settings_failed
                ) + " " + failedSlots.distinct().joinToString(", ")
                YsUITools.showText(
                    context,
                    failedText
                )
                YsLog.instance.e(TAG, "设置选中的弹簧货道模式: $failedText")

                if (_isSlotSettingMode.value) resetAllSelectItemInLayer()
            }
        } catch (e: Exception) {
            YsLog.instance.e(TAG, "设置选中的弹簧货道模式--等待异步任务完成时出错: ${e.message}")
        }
    }

    fun setToBeltLane(context: Context) {
        // The current slot id is cleared before the coroutine starts, so it is already empty while
        // the lanes are being set.
        _currentSlotId.value = ""
        _setCargoLanesLoading.value = true
        viewModelScope.launch {
            try {
                // When isBeltSelectSize() returns true, no lanes are changed, but the merge lists
                // are still cleared and the slots reloaded below.
                if (!isBeltSelectSize()) {
                    // 获取当前的 _beltMerge 值
                    val selected = _beltMerge.value
                    // 使用 distinctBy 去除重复项
                    val selectedList = selected.distinctBy { it.slotNo }
                        .sortedWith(SlotManagerViewModel2SetToBeltLaneInvokeSuspendInlinedSortedByClosure1x1())
                        .toMutableList()
                    YsLog.instance.d(TAG,"SlotManager 选中的弹簧货道 ${selectedList.size}")
                    
                    // The two branches split on whether the selection, after removing duplicate
                    // slotNo values, covers every loaded slot.
                    if (selectedList.size == _slotData.value.size) {
                        withContext(
                            Dispatchers.IO,
                            SlotManagerViewModel2SetToBeltLaneClosure1x1(this@SlotManagerViewModel2, context, selectedList)
                        )
                    } else {
                        withContext(
                            Dispatchers.IO,
                            SlotManagerViewModel2SetToBeltLaneClosure1x2(this@SlotManagerViewModel2, context, selectedList)
                        )
                    }
                }
                // The three selection lists are cleared whether or not anything was set, so a
                // later call starts with no selection.
                _beltMerge.value = arrayListOf()
                _springMerge.value = arrayListOf()
                _mSaveMerge.value = arrayListOf()
                fetchSlot()
                // If fetchSlot throws, this line is skipped; the finally block then resets the
                // loading flag instead.
                _setCargoLanesLoading.value = false
            } finally {
                // 用try/finally确保即使有异常，此值也会重置
                _setCargoLanesLoading.value = false
            }
        }
    }
}
