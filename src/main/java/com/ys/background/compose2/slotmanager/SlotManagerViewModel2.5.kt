package com.ys.background.compose2.slotmanager

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ys.background.compose.slotmanager.LayerInfo
import com.ys.background.compose.slotmanager.WrapSlotInfo
import com.ys.db.entity.SlotInfo
import com.ys.logger.YsLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow

class SlotManagerViewModel2 : ViewModel() {
    companion object

    internal val _mLayerInfoList = MutableStateFlow<List<LayerInfo>>(emptyList())

    internal val _currentSlotId = MutableStateFlow("") // 已选中

    private val _selectedStates = MutableStateFlow<Map<Int, Boolean>>(emptyMap()) // 每个 slotItemId 的选中状态

    private val _springMerge = MutableStateFlow<List<WrapSlotInfo>>(emptyList())

    private val _beltMerge = MutableStateFlow<List<WrapSlotInfo>>(emptyList())

    private val _layerSelectedStates = MutableStateFlow<Map<Int, Boolean>>(emptyMap()) // 每个 layer 的全选状态

    private val _mSaveMerge = MutableStateFlow<List<Pair<WrapSlotInfo, WrapSlotInfo>>>(emptyList())

    private val _setCargoLanesLoading = MutableStateFlow(false)

    private val _slotData = MutableStateFlow<List<SlotInfo>>(emptyList()) // 所有单独货道

    private var mWrapCurSel: WrapSlotInfo? = null
    internal val TAG = "SlotManagerViewModel2"

    /*** 按层选中 slot */
    fun selectedEntireLayer(targetLayer: Int?) {
        // A null layer leaves all state unchanged.
        targetLayer?.let { layer ->
            val updatedLayers = _mLayerInfoList.value.toMutableList()
            val newSelectedStates = _selectedStates.value.toMutableMap()
            // 判断当前层是否全部选中
            val isCurrentlyAllSelected = isEntireLayerSelected(layer)

            val newLayerSelectedStates = _layerSelectedStates.value.toMutableMap()

            updatedLayers.forEach { layerInfo ->
                if (layerInfo.layer == layer) {
                    layerInfo.slot.forEach { item ->
                        item.select = !isCurrentlyAllSelected
                        newSelectedStates[item.slotNo] = !isCurrentlyAllSelected
                        // add
                        if (!isCurrentlyAllSelected){
                            // Only _springMerge is checked, but spring and belt entries are always
                            // added and removed together here, so it tracks membership for both
                            // lists.
                            if (_springMerge.value.any { wrap -> wrap.slotNo == item.slotNo }) {} else {
                                // addSpringMerge
                                addSpringMergeItem(item)
                                // addBeltMerge
                                addBeltMergeItem(item)
                            }
                        } else{
                            if (_springMerge.value.any { wrap -> wrap.slotNo == item.slotNo }) {
                                removeSpringMergeItem(item)
                                removeBeltMergeItem(item)
                            }
                        }
                    }
                }
            }

            _selectedStates.value = newSelectedStates
            // Recorded even if no LayerInfo matched the layer.
            newLayerSelectedStates[layer] = !isCurrentlyAllSelected
            _layerSelectedStates.value = newLayerSelectedStates

            // 所有层判断
            val isAllSpringLanesSelected = _springMerge.value
                .distinctBy { it.slotNo }.size == _slotData.value.size
                || _beltMerge.value.distinctBy { it.slotNo }.size == _slotData.value.size
            setAllSelected(isAllSpringLanesSelected)

            _mLayerInfoList.value = updatedLayers
        }
    }

    /*** 判断整层是否已全选 */
    fun isEntireLayerSelected(targetLayer: Int): Boolean {
        // An unknown layer, or a layer with no slots on the firstOrNull path, yields false, so the
        // next toggle selects.
        return _mLayerInfoList.value.firstOrNull {
            it.layer == targetLayer
        }?.slot?.all { it.select } ?: false
    }

    /*** 全部货道 是否已全选 of 标定模式*/
    fun selectAllSlotSettingMode(isSelectAll: Boolean) {
        val layerStates = _layerSelectedStates.value.toMutableMap()
        val updatedLayers = _mLayerInfoList.value.toMutableList()
        val selectedStates = _selectedStates.value.toMutableMap()

        updatedLayers.forEach { layerInfo ->
            // 更新 layer 状态
            layerStates[layerInfo.layer] = isSelectAll
            layerInfo.slot.forEach { item ->
                item.select = isSelectAll
                selectedStates[item.slotNo] = isSelectAll

                if (isSelectAll) {
                    // The same check as in selectedEntireLayer keeps each slotNo at most once per
                    // merge list across repeated select-all calls.
                    if (_springMerge.value.any { it.slotNo == item.slotNo }) {
                        // Skip if already exists
                    } else {
                        addSpringMergeItem(item)
                        addBeltMergeItem(item)
                    }
                } else {
                    if (_springMerge.value.any { it.slotNo == item.slotNo }) {
                        removeSpringMergeItem(item)
                        removeBeltMergeItem(item)
                    }
                }
            }
        }

        // 批量更新
        _selectedStates.value = selectedStates
        _layerSelectedStates.value = layerStates
        _mLayerInfoList.value = updatedLayers

        // The single current selection is dropped whenever select-all changes.
        mWrapCurSel = null
    }

    /*** 加入到弹簧货道 or 更新货道 */
    fun setToSpringLane(context: Context) {
        // clear
        _currentSlotId.value = ""

        // Set before the coroutine starts so the loading state is visible at once.
        _setCargoLanesLoading.value = true
        viewModelScope.launch {
            try {
                if (isSpringSelectSize()) {
                } else {
                    // Deduplicated and ordered by slotNo. The count then decides whether every
                    // lane or only some lanes are saved.
                    val selectedSlots = _springMerge.value.distinctBy {
                        it.slotNo
                    }.sortedBy {
                        it.slotNo
                    }.toMutableList()

                    // 打印选中的单独货道
                    YsLog.getInstance()
                        .d(TAG, "SlotManager 选中的弹簧货道 ${selectedSlots.size}")
                    // 保存为弹簧货道
                    // 是新设置弹簧货道 | 还是 标定模式中 更新
                    if (selectedSlots.size == _slotData.value.size) { // 全部
                        // Runs on the IO dispatcher and suspends until it is done, so the lists
                        // below are cleared only after the save has run.
                        withContext(
                            Dispatchers.IO,
                            SlotManagerViewModel2SetToSpringLaneClosure1x1(this@SlotManagerViewModel2, context, selectedSlots)
                        )
                    } else { // 部分
                        withContext(
                            Dispatchers.IO,
                            SlotManagerViewModel2SetToSpringLaneClosure1x2(this@SlotManagerViewModel2, context, selectedSlots)
                        )
                    }
                }

                // 恢复按钮 将选中的 弹簧货道清空 | 重新查询slot
                _springMerge.value = mutableListOf()
                // All three merge lists are emptied together so no stale pairings survive the
                // reload.
                _beltMerge.value = mutableListOf()
                _mSaveMerge.value = mutableListOf()

                // Reloads slots after saving so the lists reflect what was stored.
                fetchSlot()
                _setCargoLanesLoading.value = false
            } finally {
                // Runs on both success and exceptions, so the loading state never stays on.
                _setCargoLanesLoading.value = false
            }
        }
    }
}
