package com.ys.background.compose2.slotmanager

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ys.background.compose.slotmanager.WrapSlotInfo
import com.ys.background.multiLangUtils.LangUtils
import com.ys.controller.SerialportProtocolController
import com.ys.db.entity.SlotInfo
import com.ys.logger.YsLog
import com.ys.tools.utils.YsUITools
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SlotManagerViewModel2 : ViewModel() {

    companion object

    private val TAG = "SlotManagerViewModel2"

    /** 数据库查询的货道数据 */
    private val _slotData = MutableStateFlow<List<SlotInfo>>(emptyList())

    // 合并后 WrapSlotInfo A号 到 WrapSlotInfo B号 的数据
    private val _mSaveMerge = MutableStateFlow<List<Pair<WrapSlotInfo, WrapSlotInfo>>>(emptyList())
    private val _springMerge = MutableStateFlow<List<WrapSlotInfo>>(emptyList())
    private val _beltMerge = MutableStateFlow<List<WrapSlotInfo>>(emptyList())
    // 拆分货道列表
    private val _splitCargoLanes = MutableStateFlow<List<WrapSlotInfo>>(emptyList())
    val splitCargoLanes: StateFlow<List<WrapSlotInfo>> = _splitCargoLanes

    private val _isSlotSettingMode = MutableStateFlow(false)
    private val _saveSetting = MutableStateFlow(false)
    val saveSetting: StateFlow<Boolean> = _saveSetting
    private val _isRebootLoading = MutableStateFlow(false)
    suspend fun doSplitSlot(context: Context, splitCargoLanes: List<WrapSlotInfo>): Boolean {
        YsLog.getInstance().d(TAG, "SlotManager doSplitSlot: 拆分货道列表 ${splitCargoLanes.size} 数据库总的大小 ${_slotData.value.size}")
        // Equal sizes mean every slot in the database is being split, so the whole-table path is
        // taken; any other count uses the partial path.
        return if (splitCargoLanes.size == _slotData.value.size) {
            withContext(Dispatchers.IO) { splitAllCargoLanes(context, splitCargoLanes) }
        } else {
            withContext(Dispatchers.IO) { splitPartialCargoLanes(context, splitCargoLanes) }
        }
    }

    /**
     * 拆分 + 合并操作
     * 流程：
     * 1. 执行拆分货道操作
     * 2. 执行合并货道操作
     * 3. 根据操作结果重新检查货道
     * 4. 更新加载状态
     */
    fun saveSetting(context: Context) {
        // 开始保存，显示加载状态
        _saveSetting.value = true
        viewModelScope.launch {
            // 初始化操作结果标志
            // mergeIsSuccess: 合并操作是否成功
            // splitIsSuccess: 拆分操作是否成功
            var splitIsSuccess = true
            var mergeIsSuccess = true
            // 当前拆分货道列表
            val splitCargoLanes = mutableListOf<WrapSlotInfo>()
            // 当前用户未保存的合并货道信息
            val mergeCargoLanes = mutableListOf<Pair<WrapSlotInfo, WrapSlotInfo>>()
            // 使用HashSet跟踪已添加的槽位号，确保不重复
            val addedSlotNumbers = HashSet<Int>()
            // 遍历所有拆分货道数据
            _splitCargoLanes.value.forEach { item ->
                if (addedSlotNumbers.add(item.slotNo)) {
                    // The first entry for a slot number wins; later duplicates are dropped so a
                    // slot is never split twice.
                    splitCargoLanes.add(item)
                }
            }

            // 使用HashSet跟踪已处理的货道对，避免重复处理相同的合并货道
            val processedPairs = HashSet<String>()
            // A pair and its reverse give the same sorted key, so only the first of A-B and B-A is
            // kept; e.g. (12,11) after (11,12) gives key "11-12" and is dropped.
            _mSaveMerge.value.forEach { pair ->
                // 创建合并货道的唯一标识符（确保A-B和B-A被视为相同）
                val pairKey = listOf(pair.first.slotInfo.slotNo, pair.second.slotInfo.slotNo)
                    .sorted()
                    .let { "${it[0]}-${it[1]}" }

                // 只添加未处理过的合并货道对
                if (processedPairs.add(pairKey)) {
                    mergeCargoLanes.add(pair)
                }
            }

            // 如果有拆分操作，执行拆分逻辑
            if (splitCargoLanes.isNotEmpty()) {
                YsLog.getInstance().d(TAG, "SlotManager saveSetting: 进入拆分货道逻辑")
                // Split runs and finishes before merge starts, so merge sees the slot layout left
                // by the split.
                splitIsSuccess = doSplitSlot(context, splitCargoLanes)
            }
            // 如果有合并操作，执行合并逻辑
            if (mergeCargoLanes.isNotEmpty()) {
                YsLog.getInstance().d(TAG, "SlotManager saveSetting: 进入合并货道逻辑")
                mergeIsSuccess = doMergeSlot(context, mergeCargoLanes)
            }
            // 清空弹簧单层/皮带多层的选中状态，恢复正常状态
            _springMerge.value = mutableListOf()
            _beltMerge.value = mutableListOf()
            // 更新数据库中的货道信息
            clearSlotInfoCache()
            fetchSlot()
            // The saving flag clears after the reload, whether or not split or merge succeeded.
            _saveSetting.value = false
            // 退出货道设置模式
            if (_isSlotSettingMode.value) {
                // Settings mode is left only if it was on, so selection is reset only then.
                setSlotSettingMode(false)
                // 清理选中状态
                resetAllSelectItemInLayer()
            }
            // 拆分或者合并失败时不再重新检查货道
            if (!mergeIsSuccess || !splitIsSuccess) {
                _isRebootLoading.value = false
            } else {
                // Reached only when both split and merge succeeded; any failure leaves the
                // reboot-loading flag false and skips the slot check.
                SerialportProtocolController.slotCheck { checkIsSuccess, _ ->
                    if (checkIsSuccess) {
                        YsUITools.showText(
                            context,
                            LangUtils.localizedStr(
                                cachedStringsMap,
                                "bg_slot_manager_setting_success",
                                com.ys.res.R.string.setting_success
                            )
                        )
                    }
                    // Set in the check callback whether or not the check passed; only the success
                    // toast depends on checkIsSuccess.
                    _isRebootLoading.value = true
                }
            }
        }
    }
}
