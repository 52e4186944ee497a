package com.ys.background.viewmodel

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ys.background.compose.slotmanager.WrapSlotInfo
import com.ys.db.entity.SlotInfo
import com.ys.db.manager.YsDbManager
import com.ys.logger.YsLog
import com.ys.res.R
import com.ys.service.YsServiceManager
import com.ys.tools.utils.YsUITools
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow

class SlotManagerViewModel : ViewModel() {
    internal val TAG = javaClass.simpleName
    private val _slotData = MutableStateFlow<List<SlotInfo>>(listOf())
    private val _mSaveMerge = MutableStateFlow<SlotCombinationList>(arrayListOf())
    private val _springMerge = MutableStateFlow<MutableList<WrapSlotInfo>>(mutableListOf())
    private val _setCargoLanesLoading = MutableStateFlow(false)
    private val _beltMerge = MutableStateFlow<MutableList<WrapSlotInfo>>(mutableListOf())
    private val publicViewModel = PublicViewModel.getInstance()

    companion object {
        val instance: SlotManagerViewModel = SlotManagerViewModel()
    }

    /**
     * 设置选中的弹簧货道模式
     */
    private suspend fun setPartialSpringLane(context: Context, springMergeList: MutableList<WrapSlotInfo>) {
        val errList = mutableListOf<Int>()
        val driveType = publicViewModel.driverType.intValue
            var springLane = springMergeList
            val allTasksSuccessful = springLane.map { item ->
                // 异步等待每个任务的结果
                if (item.slotInfo.slotNo <= 255) {
                    // Each lane's task is awaited before the next one starts, so lanes are set one
                    // at a time in list order rather than in parallel.
                    viewModelScope.async(block = SlotManagerViewModelSetPartialSpringLaneResultsClosure1x1(this, errList, item, driveType)).await()
                } else {
                    false
                }
            }
            try {
                allTasksSuccessful.forEachIndexed { index, result ->
                    YsLog.instance.d(TAG, "设置选中的弹簧货道模式setPartialSpringLane: 任务 $index 结果: $result")
                }
                // The database is written only when every lane succeeded; one failure leaves all
                // stored slot types unchanged.
                if (allTasksSuccessful.any { !it }) {
                    val err = YsServiceManager.instance.getString(R.string.bg_following_lane_settings_failed) + " ${errList.joinToString(separator = ", ")}"
                    YsUITools.showText(context, err)
                    YsLog.instance.e(TAG, "设置选中的弹簧货道模式: $err")
                } else {
                    springLane.forEach { mergeList ->
                        var sourceInfo = mergeList.slotInfo.copy(slotType = 0)
                        YsDbManager.instance.ysRepository.insertOrUpdateSlotInfo(sourceInfo)
                    }
                    YsUITools.showText(context, YsServiceManager.instance.getString(R.string.setting_success))
                    YsLog.instance.d(TAG, "设置选中的弹簧货道模式:大小：${springLane.size} 具体的货道：${springLane.joinToString { it.slotInfo.slotNo.toString() }}")
                }
            } catch (e: Exception) {
                YsLog.instance.e(TAG, "设置选中的弹簧货道模式--等待异步任务完成时出错: ${e.message}")
            }
    }

    //单行，但是多个合并的集合，点击设置后的处理效果
    fun setToBeltLane(context: Context) {
        _setCargoLanesLoading.value = true
        viewModelScope.launch {
            try {
                if (!isBeltSelectSize()) {
                    val currentSelectList = _beltMerge.value
                    // Duplicate slot numbers are dropped before sorting, so each lane is handled
                    // at most once.
                    val noDuplicateList = currentSelectList.distinctBy { it.slotNo }
                        .sortedWith(SlotManagerViewModelSetToBeltLaneInvokeSuspendInlinedSortedByClosure1x1<WrapSlotInfo>())
                        .toMutableList()
                    YsLog.instance.d(TAG, "SlotManager 选中的弹簧货道 ${noDuplicateList.size}")
                    // When the selection covers as many lanes as are currently loaded, the first
                    // IO branch runs; any smaller selection takes the second.
                    if (noDuplicateList.size == _slotData.value.size) {
                        withContext(Dispatchers.IO, SlotManagerViewModelSetToBeltLaneClosure1x1(this@SlotManagerViewModel, context, noDuplicateList))
                    } else {
                        withContext(Dispatchers.IO, SlotManagerViewModelSetToBeltLaneClosure1x2(this@SlotManagerViewModel, context, noDuplicateList))
                    }
                }
                // The selections are cleared and the slots reloaded even when nothing was
                // selected, so the screen always reflects the stored state after a set.
                _beltMerge.value = arrayListOf()
                _springMerge.value = arrayListOf()
                _mSaveMerge.value = arrayListOf()
                fetchSlot()
            } finally {
                // The loading flag is reset in finally, so it is cleared even if the set throws or
                // the coroutine is cancelled.
                _setCargoLanesLoading.value = false
            }
        }
    }
}
