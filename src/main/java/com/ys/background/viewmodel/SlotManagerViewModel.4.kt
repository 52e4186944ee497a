package com.ys.background.viewmodel

import android.content.Context
import android.util.Log
import androidx.lifecycle.ViewModel
import com.ys.background.compose.slotmanager.LayerInfo
import com.ys.background.compose.slotmanager.WrapSlotInfo
import com.ys.db.entity.SlotInfo
import com.ys.logger.YsLog
import com.ys.res.R
import com.ys.service.YsServiceManager
import com.ys.tools.utils.YsUITools
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

class SlotManagerViewModel : ViewModel() {

    internal val TAG = javaClass.name

    internal val _mLayerInfoList = MutableStateFlow<List<LayerInfo>>(emptyList())

    private val _slotData = MutableStateFlow<List<SlotInfo>>(emptyList())

    //选中的合并项
    private val _selectItemMerge =
        MutableStateFlow<List<Pair<WrapSlotInfo, WrapSlotInfo>>>(emptyList())

    //最终要保存的合并项
    private val _mSaveMerge = MutableStateFlow<List<Pair<WrapSlotInfo, WrapSlotInfo>>>(emptyList())

    //需要铺货的货位
    private val _springMerge = MutableStateFlow<List<WrapSlotInfo>>(emptyList())

    //需要传送带铺货的货位
    private val _beltMerge = MutableStateFlow<List<WrapSlotInfo>>(emptyList())

    //需要拆分的货位
    private val _splitCargoLanes = MutableStateFlow<List<WrapSlotInfo>>(emptyList())

    //用于跟踪某个货位是否选中
    private val _selectedStates = MutableStateFlow<Map<Int, Boolean>>(emptyMap())

    //用于跟踪某一层是否选中
    private val _layerSelectedStates = MutableStateFlow<Map<Int, Boolean>>(emptyMap())

    //当前选中显示右边
    private var mWrapCurSel: WrapSlotInfo? = null


    /**
     * 整层拆分
     *
     * @param data 层信息
     */
    fun splitMergeAll(context: Context, data: LayerInfo) {
        Log.d(TAG, "检查该层是否已经拆分 ${data.layer}  ---- ${data.isEntireLayerSplit}")
        //检查该层是否已经拆分
        if (data.isEntireLayerSplit) {
            return
        }

        //拆分之前检查是否可拆分
        //如果该层为第一层且所有货位组合类型都为0或2则不支持拆分
        if (data.layer == 1) {
            //一层不可拆分则退出,并提示
            if (data.slot.all { it.slotInfo.slotCombType == 0 || it.slotInfo.slotCombType == 2 }) {
                YsUITools.showText(context, YsServiceManager.getInstance()
                    .getString(R.string.bg_layer_does_not_support_splitting))
                return
            }
        }


        // The right-hand selection is cleared before the rebuild, so splitMerge cannot act on a
        // slot that is no longer in the layer.
        mWrapCurSel = null

        val newLayerInfo = LayerInfo(data.layer)
        val currentLayerInfoList = _mLayerInfoList.value.toMutableList()
        YsLog.getInstance().d(
            TAG,
            "SlotManager splitMergeAll: 开始处理层 ${data.layer}，原始数据数量 ${data.slot.size}"
        )
        data.slot.forEach { wrapSlotInfo ->
            if (wrapSlotInfo.merge != null) {
                //如果有合并项则执行拆分
                newLayerInfo.slot.add(wrapSlotInfo.merge!!)
                // The copy is a separate object from the slot stored in the old layer list. The
                // state maps track the slot by slotNo, and the split list holds this copy, not the
                // original.
                val newWrapSlotInfo = wrapSlotInfo.copy(merge = null)//新建一个拆分后的
                newLayerInfo.slot.add(newWrapSlotInfo)
                addSplitMergeItem(newWrapSlotInfo)
                val processedId = wrapSlotInfo.slotNo
                val selectedItem = findSelectItem(wrapSlotInfo, _mSaveMerge.value)
                YsLog.getInstance().d(
                    TAG,
                    "SlotManager splitMergeAll: 处理合并项 $processedId，findSelectItem 结果: $selectedItem"
                )
                if (selectedItem != null) {
                    removeFromSaveMerge(selectedItem)
                    YsLog.getInstance().d(
                        TAG,
                        "SlotManager splitMergeAll: 从 _mSaveMerge 移除项: $selectedItem"
                    )
                }
                //设置新旧按钮状态
                updateIsNullMerge(wrapSlotInfo.slotNo, wrapSlotInfo.merge == null)
                updateIsNullMerge(newWrapSlotInfo.slotNo, newWrapSlotInfo.merge == null)
                updateIsSplit(wrapSlotInfo.slotNo, wrapSlotInfo.split)
                updateIsSplit(newWrapSlotInfo.slotNo, newWrapSlotInfo.split)
            } else {
                //整层拆分且无合并项的货位，标记为已拆分
                val newWrapSlotInfo = wrapSlotInfo.copy(merge = null, split = true)
                YsLog.getInstance().d(
                    TAG,
                    "SlotManager 整层拆分添加到拆分货道列表中：${newWrapSlotInfo.slotNo}"
                )
                addSplitMergeItem(newWrapSlotInfo)

                //添加到layerinfo中
                newLayerInfo.slot.add(newWrapSlotInfo)
                //设置新旧按钮状态
                updateIsNullMerge(wrapSlotInfo.slotNo, wrapSlotInfo.merge == null)
                updateIsNullMerge(newWrapSlotInfo.slotNo, newWrapSlotInfo.merge == null)
                updateIsSplit(wrapSlotInfo.slotNo, wrapSlotInfo.split)
                updateIsSplit(newWrapSlotInfo.slotNo, newWrapSlotInfo.split)
            }

        }

        // Order matters here: the sort runs before the status loop below, and it places each
        // detached merge partner next to its host slot. The split entry is added to the slot list
        // after the partner it came from, so sorting restores the layer order.
        newLayerInfo.slot.sortWith(SlotManagerViewModelSplitMergeAllInlinedCompareByClosure())
        //新加入的数据先全部更新状态
        newLayerInfo.slot.forEach {
            // Every slot in the rebuilt layer is forced to split and unselected, overriding the
            // split flag set in the branches above. Because of this, the update calls inside the
            // loop are the ones that decide the final button state.
            it.split = true
            it.select = false
            updateIsNullMerge(it.slotNo, it.merge == null)
            updateIsSplit(it.slotNo, it.split)
        }


        //直接替换新的数据
        currentLayerInfoList.forEachIndexed { index, layerItem ->
            if (layerItem.layer == data.layer) {
                YsLog.getInstance().d(
                    TAG,
                    "SlotManager splitMergeAll: 更新层 ${layerItem.layer} 的数据，旧数据数量 ${layerItem.slot.size}，新数据数量 ${newLayerInfo.slot.size}"
                )
                // The matching LayerInfo is changed in place rather than replaced.
                // currentLayerInfoList is a shallow copy, so the old list value of the flow shares
                // this same object.
                layerItem.slot.clear()
                layerItem.slot.addAll(newLayerInfo.slot)
                layerItem.isEntireLayerSplit = true
                layerItem.isEntireLayerMerged = false
            }
        }

        //清空所有已选项
        resetAllSelectItem()
        //取消一键合并选中
        updateOneClickMergeState()

        updateSplitState()

        // The new list is a new instance, so the StateFlow treats it as a change and emits it even
        // though the LayerInfo objects inside are the same.
        _mLayerInfoList.value = currentLayerInfoList
        YsLog.getInstance().d(
            TAG,
            "SlotManager splitMergeAll: 更新 _mLayerInfoList，新数据数量 ${currentLayerInfoList.size}"
        )

    }


    fun splitMerge() {
        val mWrapCurSel = this.mWrapCurSel
        if (mWrapCurSel != null) {
            val currentLayerInfoList = _mLayerInfoList.value.toMutableList()
            if (mWrapCurSel.merge != null) {

                var selectLayerInfo = findLayer(mWrapCurSel, currentLayerInfoList)
                if (selectLayerInfo == null) {
                    return
                }
                // mWrapCurSel must be the same instance stored in the layer. If it is not found,
                // index is -1 and the merged partner is inserted at position 0.
                val index = selectLayerInfo.slot.indexOf(mWrapCurSel)
                selectLayerInfo.slot.add(index + 1, mWrapCurSel.merge!!)
                mWrapCurSel.merge = null

                // The !! throws if a merged slot has no pair in _mSaveMerge. This means every
                // merged selection is expected to have been saved there first.
                val findSelectItem = findSelectItem(mWrapCurSel, _mSaveMerge.value)!!
                removeFromSaveMerge(findSelectItem)
                selectLayerInfo.isEntireLayerMerged = false
            } else {
                mWrapCurSel.split = true
                YsLog.getInstance().d(
                    TAG,
                    "SlotManager 单独拆分 添加到拆分货道列表中：${mWrapCurSel.slotNo}"
                )
                addSplitMergeItem(mWrapCurSel)
            }
            updateIsSplit(mWrapCurSel.slotNo, mWrapCurSel.split)
            //更新状态
            updateSplitState()

            // The layer object was mutated in place, so a new list is assigned so that collectors
            // still receive an update.
            _mLayerInfoList.value = currentLayerInfoList
        }

    }

    /**
     * 重置所有项选取状态
     */
    fun resetAllSelectItem() {
        // Only keys that are already in the map are reset. Slots that were never tracked stay
        // absent rather than becoming false.
        _selectedStates.value = _selectedStates.value.toMutableMap().apply {
            keys.forEach { key -> this[key] = false }
        }
        mWrapCurSel = null
    }

    /**
     * 重置已选项
     * 仅用于坐贯合一时
     */
    fun resetAllSelectItemInLayer() {
        _layerSelectedStates.value = _layerSelectedStates.value.toMutableMap().apply {
            keys.forEach { key -> this[key] = false }
        }

        val newlayerInfoList = _mLayerInfoList.value.toMutableList()
        val selectedStates = _selectedStates.value.toMutableMap()

        // Every slot is removed from the spring and belt lists by equality. A slot that is not in
        // the lists leaves them unchanged.
        newlayerInfoList.forEach { layer ->
            layer.slot.forEach { slot ->
                slot.select = false
                selectedStates[slot.slotNo] = false
                removeSpringMergeItem(slot)
                removeBeltMergeItem(slot)
            }
        }

        _selectedStates.value = selectedStates
        setAllSelected(false)
        _mLayerInfoList.value = newlayerInfoList

        mWrapCurSel = null
    }


    private fun findSelectItem(
        wrapSlotInfo: WrapSlotInfo
    ): Pair<WrapSlotInfo, WrapSlotInfo>? {
        return findSelectItem(wrapSlotInfo, _selectItemMerge.value)
    }

    private fun findSelectItem(
        wrapSlotInfo: WrapSlotInfo,
        selectMergeList: List<Pair<WrapSlotInfo, WrapSlotInfo>>
    ): Pair<WrapSlotInfo, WrapSlotInfo>? {
        // The search matches on slotNo in either position of the pair and returns the first match.
        // It returns null when nothing matches.
        return if (selectMergeList.isEmpty()) {
            null
        } else {
            selectMergeList.find {
                it.first.slotNo == wrapSlotInfo.slotNo ||
                        it.second.slotNo == wrapSlotInfo.slotNo
            }
        }

    }

    fun addToSelectWrapMerge(
        first: WrapSlotInfo,
        second: WrapSlotInfo
    ) {
        // update retries the lambda if another writer changes the value in between. Each call
        // appends without a duplicate check, so the same pair can be added twice.
        _selectItemMerge.update { current ->
            current.toMutableList().apply { add(first to second) }
        }
    }

    fun addSpringMergeItem(item: WrapSlotInfo) {
        _springMerge.update { current ->
            current.toMutableList().apply { add(item) }
        }
    }

    fun addBeltMergeItem(item: WrapSlotInfo) {
        _beltMerge.update { current ->
            current.toMutableList().apply { add(item) }
        }
    }

    //添加拆分货道
    fun addSplitMergeItem(item: WrapSlotInfo) {
        _splitCargoLanes.update { current ->
            current.toMutableList().apply { add(item) }
        }
    }


    fun removeFromSelectMerge(pairToRemove: Pair<WrapSlotInfo, WrapSlotInfo>) {
        _selectItemMerge.update { current ->
            current.toMutableList().apply { remove(pairToRemove) }
        }
    }

    fun removeFromSaveMerge(pairToRemove: Pair<WrapSlotInfo, WrapSlotInfo>) {
        _mSaveMerge.update { current ->
            current.toMutableList().apply { remove(pairToRemove) }
        }
    }

    fun removeSpringMergeItem(item: WrapSlotInfo) {
        _springMerge.update { current ->
            current.toMutableList().apply { remove(item) }
        }
    }

    fun removeBeltMergeItem(item: WrapSlotInfo) {
        _beltMerge.update { current ->
            current.toMutableList().apply { remove(item) }
        }
    }

    fun removeSplitCargoLanesItem(item: WrapSlotInfo) {
        _splitCargoLanes.update { current ->
            current.toMutableList().apply { remove(item) }
        }
    }


    /**
     * 依据层选择状态来切换本层选择
     */
    fun selectedEntireLayer(targetLayer : Int? = null) {
        // A null targetLayer makes the whole call a no-op.
        targetLayer?.let { targetLayer ->
            val newlayerInfoList = _mLayerInfoList.value.toMutableList()
            val selectedStates = _selectedStates.value.toMutableMap()

            // The old state is read once before the loop, so every slot in the layer moves to the
            // same opposite value. For example, if 3 of 4 slots are selected, all 4 become
            // selected.
            val isEntireLayerSelected = isEntireLayerSelected(targetLayer)
            //切换本层选中状态
            val filter = newlayerInfoList.filter { it.layer == targetLayer }
            val layerSelectedStates = _layerSelectedStates.value.toMutableMap()
            filter.forEach { layerInfo ->
                layerInfo.slot.forEach { slot ->
                    //本层已全部选中
                    if (isEntireLayerSelected) {
                        //如果已选中则取消
                        slot.select = !isEntireLayerSelected
                        selectedStates[slot.slotNo] = !isEntireLayerSelected
                        //已在铺货列表中则从列表中移除
                        if (_springMerge.value.any { it -> it.slotNo == slot.slotNo }) {
                            removeSpringMergeItem(slot)
                            removeBeltMergeItem(slot)
                        }

                    } else {
                        //点击后选中本层
                        slot.select = !isEntireLayerSelected
                        selectedStates[slot.slotNo] = !isEntireLayerSelected
                        //不在铺货列表中则添加
                        if (!_springMerge.value.any { it -> it.slotNo == slot.slotNo }) {
                            //添加到列表中
                            addSpringMergeItem(slot)
                            addBeltMergeItem(slot)
                        }

                    }

                }
            }
            _selectedStates.value = selectedStates

            layerSelectedStates[targetLayer] = !isEntireLayerSelected
            _layerSelectedStates.value = layerSelectedStates

            // The lists can hold repeats, so they are deduplicated by slotNo before being compared
            // with the total slot count. Select-all turns on when either list covers every slot.
            val distinctBy: List<WrapSlotInfo> = _springMerge.value.distinctBy { it.slotNo }
            val distinctByBelt: List<WrapSlotInfo> = _beltMerge.value.distinctBy { it.slotNo }

            setAllSelected(distinctBy.size == _slotData.value.size || distinctByBelt.size == _slotData.value.size)
            _mLayerInfoList.value = newlayerInfoList
        }
    }

    fun isEntireLayerSelected(targetLayer: Int): Boolean {
        // A missing layer counts as not selected. An existing layer with no slots counts as
        // selected, because all() is true on an empty list.
        return _mLayerInfoList.value.find { it.layer == targetLayer }?.slot?.all { it.select }
            ?: false
    }
}
