package com.ys.background.compose2.slotmanager

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableIntStateOf
import androidx.lifecycle.ViewModel
import com.ys.background.compose.slotmanager.LayerInfo
import com.ys.background.compose.slotmanager.WrapSlotInfo
import com.ys.db.entity.SlotInfo
import com.ys.logger.YsLog
import kotlinx.coroutines.flow.MutableStateFlow

class SlotManagerViewModel2: ViewModel() {
    val TAG: String = "SlotManager"

    // 层级数据
    private val _mLayerInfoList = MutableStateFlow<MutableList<LayerInfo>>(mutableListOf())

    //弹簧 和 皮带数据
    private val _slotData = MutableStateFlow<MutableList<SlotInfo>>(mutableListOf())

    // 存储每一层中的商品数量
    private var eachLayerItemCount: MutableIntState = mutableIntStateOf(0)

    private var mWrapCurSel: WrapSlotInfo? = null // 当前选中的数据

    // StateFlow 用于存储UI状态
    private val _selectedStates = MutableStateFlow<Map<Int, Boolean>>(emptyMap())

    // 已选中待合并的相邻货道
    private val _selectItemMerge = MutableStateFlow<List<Pair<WrapSlotInfo, WrapSlotInfo>>>(emptyList())

    // 历史记录
    private val _mSaveMerge = MutableStateFlow<List<Pair<WrapSlotInfo, WrapSlotInfo>>>(mutableListOf())

    // 存储弹簧列表
    private val _springMerge = MutableStateFlow<List<WrapSlotInfo>>(emptyList())

    // 存储皮带列表
    private val _beltMerge = MutableStateFlow<List<WrapSlotInfo>>(emptyList())

    // 拆分的货道列表
    private val _splitCargoLanes = MutableStateFlow<List<WrapSlotInfo>>(mutableListOf())

    private val _isSlotSettingMode = MutableStateFlow(false)

    private val _layerSelectedStates = MutableStateFlow<Map<Int, Boolean>>(emptyMap())

    fun selectItem(slotInfo: WrapSlotInfo, isItemClick: Boolean) {
        val currentSelection = _selectedStates.value.toMutableMap()

        // 处理插槽设置模式下的多选
        if (_isSlotSettingMode.value) {
            // 模式下的状态
            val currentLayerStates = _layerSelectedStates.value.toMutableMap()

            // 处理 WrapSlotInfo 的选中状态
            if (slotInfo.select) {
                slotInfo.select = false
                currentSelection[slotInfo.slotNo] = false
                removeSpringMergeItem(slotInfo)
                removeBeltMergeItem(slotInfo)
            } else {
                slotInfo.select = true
                currentSelection[slotInfo.slotNo] = true
                addSpringMergeItem(slotInfo)
                addBeltMergeItem(slotInfo)
            }

            // 更新UI状态
            _selectedStates.value = currentSelection

            // 更新模式下的状态
            currentLayerStates[slotInfo.layer] = isEntireLayerSelected(slotInfo.layer)
            _layerSelectedStates.value = currentLayerStates

            // Selection counts as complete when either the spring list or the belt list, counted
            // by distinct slotNo, covers every slot in _slotData.
            val isAllSelected = (_springMerge.value.distinctBy { it.slotNo }.size == _slotData.value.size) ||
                    (_beltMerge.value.distinctBy { it.slotNo }.size == _slotData.value.size)
            setAllSelected(isAllSelected)

            // Setting mode returns here, so the shared list refresh and the merge and split state
            // updates below never run for multi-select clicks.
            return // 提前返回
        }

        val findResult = findSelectItem(slotInfo)

        // The clicked slot already belongs to a pending adjacent pair. Clicking it breaks the pair
        // up before any new selection logic runs.
        if (findResult != null) { // 如果有选择的item且点击的item和取消点击都在已合并的集合里
            if(mWrapCurSel!= null){
                println("SlotManager 这个判断什么时候进来")
                //完事清空该选择数据
                mWrapCurSel!!.select = false
                currentSelection[mWrapCurSel!!.slotNo] = false
            }

            // Of the stored pair, the slot that was not clicked becomes the current selection. The
            // next click can then pair it again or clear it.
            mWrapCurSel = if(slotInfo.slotNo == findResult.first.slotNo){
                findResult.second
            }else{
                findResult.first
            }

            slotInfo.select = false
            currentSelection[slotInfo.slotNo] = false

            removeFromSelectMerge(findResult) //移除已选中的集合
            removeSpringMergeItem(slotInfo) // 移除弹簧数据
            removeBeltMergeItem(slotInfo) // 移除皮带数据

            updateIsNullMerge(slotInfo.slotNo, slotInfo.merge == null) //更新是否可以合并
            updateIsSplit(slotInfo.slotNo, slotInfo.split) //更新是否可以拆分

            YsLog.getInstance().d(TAG, "SlotManager 找到了选中的相邻元素：第一个元素：${findResult.first.slotNo} 和第二个元素： ${findResult.second.slotNo}   合并的集合_selectMerge：${_selectItemMerge.value.size}")
            YsLog.getInstance().d(TAG, "SlotManager 找到了选中的相邻元素：移除弹簧货道数据 ${slotInfo.slotNo}")
        } else {
            when (mWrapCurSel) {
                null -> {
                    // 如果没有选中元素，则选中当前元素
                    mWrapCurSel = slotInfo
                    slotInfo.select = true
                    currentSelection[mWrapCurSel!!.slotNo] = true

                    //更新哪些图标需要变换
                    updateIsNullMerge(slotInfo.slotNo, slotInfo.merge == null) //更新是否可以合并
                    updateIsSplit(slotInfo.slotNo, slotInfo.split) //更新是否可以拆分

                    YsLog.getInstance().d(TAG, "SlotManager 初始化或者刚开始点击的时候：${mWrapCurSel!!.slotNo} isSelect：${mWrapCurSel!!.select}")
                }
                else -> {
                    // 已有选中项，检查是否是同层相邻
                    val curLayer = (mWrapCurSel!!.slotNo - 1) / eachLayerItemCount.intValue
                    // Both slots are mapped to a zero-based layer from their 1-based slotNo: with
                    // 10 items per layer, slotNo 10 gives (10-1)/10 = 0 and slotNo 11 gives 1.
                    // This keeps 10 and 11 from counting as neighbours across a layer boundary. If
                    // eachLayerItemCount is still 0, the division throws ArithmeticException.
                    val selectedLayer = (slotInfo.slotNo - 1) / eachLayerItemCount.intValue

                    // 需要判断，如果当前选择点击的slotNo+1 ==  mWrapCurSel.slotNo 或者 slotNo-1 ==  mWrapCurSel.slotNo才可以合并选择
                    // 且选择的数据没有合并过
                    if ((slotInfo.slotNo == mWrapCurSel!!.slotNo - 1 || slotInfo.slotNo == mWrapCurSel!!.slotNo + 1) && curLayer == selectedLayer && slotInfo.merge == null
                        && mWrapCurSel!!.merge == null) {
                        // 选中当前元素
                        slotInfo.select = true
                        currentSelection[slotInfo.slotNo] = true

                        //添加到对应的合并展开集合里
                        addSpringMergeItem(slotInfo) // 添加弹簧数据
                        addBeltMergeItem(slotInfo) // 添加皮带数据
                        addToSelectWrapMerge(mWrapCurSel!!, slotInfo) //添加到已选中的集合

                        // Both slots of the new pair are taken out of the split list, so one slot
                        // is never pending both merge and split.
                        removeSplitCargoLanesItem(mWrapCurSel!!) //移除拆分的数据
                        removeSplitCargoLanesItem(slotInfo) //移除拆分的数据

                        //更新哪些图标需要变换
                        updateIsNullMerge(slotInfo.slotNo, slotInfo.merge == null) //更新是否可以合并
                        updateIsSplit(slotInfo.slotNo, slotInfo.split) //更新是否可以拆分

                        YsLog.getInstance().d(TAG, "SlotManager 点击的是相邻的两个元素： 当前层数 ${mWrapCurSel!!.layer}  当前的 ${mWrapCurSel!!.slotNo} 状态 ${mWrapCurSel!!.select} 和 选中的 ${slotInfo.slotNo} 状态 ${slotInfo.select}  合并的集合_selectMerge：${_selectItemMerge.value.size}")

                        //清空选择的数据
                        mWrapCurSel = null // 清除选择状态，准备下一个操作
                    } else if (mWrapCurSel!!.slotNo == slotInfo.slotNo) {
                        // 点击的是同一个元素，取消选择
                        YsLog.getInstance().d(TAG, "SlotManager 点击的是同一个元素： 当前的 ${mWrapCurSel!!.slotNo} 和 选中的 ${slotInfo.slotNo}")
                        slotInfo.select = false
                        currentSelection[slotInfo.slotNo] = false
                        mWrapCurSel = null
                        //更新哪些图标需要变换
                        updateIsNullMerge(slotInfo.slotNo, slotInfo.merge == null) //更新是否可以合并
                        updateIsSplit(slotInfo.slotNo, slotInfo.split) //更新是否可以拆分
                    } else {
                        mWrapCurSel!!.select = false // 取消选中之前的选择
                        currentSelection[mWrapCurSel!!.slotNo] = false
                        slotInfo.select = true
                        currentSelection[slotInfo.slotNo] = true
                        mWrapCurSel = slotInfo
                        //更新哪些图标需要变换
                        updateIsNullMerge(slotInfo.slotNo, slotInfo.merge == null) //更新是否可以合并
                        updateIsSplit(slotInfo.slotNo, slotInfo.split) //更新是否可以拆分

                        YsLog.getInstance().d(TAG, "SlotManager 点击的不是相邻的两个元素： 选中的 ${slotInfo.slotNo} 状态 ${slotInfo.select}")
                    }
                }
            }
        }

        //刷新界面
        val currentList = _mLayerInfoList.value.toMutableList()
        _mLayerInfoList.value = currentList

        // 更新选择状态
        _selectedStates.value = currentSelection

        //更新一键合并状态
        updateOneClickMergeState()

        updateSplitState() //更新拆分状态
    }

    /**
     * 自动合并功能
     * @param isLayerMerge 是否为层合并
     * @param targetLayer 需要合并或影响的层号
     */
    fun autoMerge(isLayerMerge: Boolean, targetLayer: Int? = null) {
        val currentLayerInfoList = _mLayerInfoList.value.toMutableList()
        if (currentLayerInfoList.isEmpty()) return

        // 如果是层合并，则只清除不属于目标层的合并记录
        if (isLayerMerge && targetLayer != null) {
            // 找出需要从数据源中移除的层间合并对
            val mergesToRemove = _selectItemMerge.value.filter { mergePair ->
                val layerOfSlot1 = findLayer(mergePair.first, currentLayerInfoList)?.layer
                val layerOfSlot2 = findLayer(mergePair.second, currentLayerInfoList)?.layer

                // 如果 mergePair 的两端都不在当前目标层，且不在历史记录中
                layerOfSlot1 != null && layerOfSlot2 != null && layerOfSlot1 != targetLayer &&
                        layerOfSlot2 != targetLayer && !_mSaveMerge.value.contains(mergePair)
            }

            // 从 _selectItemMerge 中移除，但不从 _mSaveMerge 中移除
            mergesToRemove.forEach { mergePair ->
                removeFromSelectMerge(mergePair)
                removeSpringMergeItem(mergePair.first) // 移除弹簧数据
                removeSpringMergeItem(mergePair.second)
                removeBeltMergeItem(mergePair.first)    // 移除皮带数据
                removeBeltMergeItem(mergePair.second)
            }
        }

        // 筛选出需要自动合并的层
        val layersToIterate = currentLayerInfoList.filter { layerInfo ->
            !(isLayerMerge && targetLayer != null && layerInfo.layer != targetLayer) &&
                    !(isLayerMerge && layerInfo.isEntireLayerMerged) // 防止重复合并
        }

        val mergeLayer = mutableSetOf<Int>()
        val mergeSlot = mutableListOf<WrapSlotInfo>()

        // 遍历指定层
        layersToIterate.forEach { layerInfo ->
            mergeSlot.clear()

            for ((_, slotInfo1) in layerInfo.slot.withIndex()) {
                // Every visited layer is recorded, even one with no pairs, so its split flag and
                // split entries are still reset below.
                mergeLayer.add(layerInfo.layer)

                //当前是否选中
                val findResult = findSelectItem(slotInfo1)

                if (findResult != null) { // 如果有选择的item且点击的item和取消点击都在已合并的集合里
                    // The slot with the higher slotNo is absorbed. For the pair (5, 6), slot 5
                    // gets merge = slot 6, and slot 6 is removed from the layer's slot list.
                    if (findResult.first.slotNo < findResult.second.slotNo) {
                        mergeSlot.add(findResult.second)
                        findResult.first.merge = findResult.second
                    } else {
                        mergeSlot.add(findResult.first)
                        findResult.second.merge = findResult.first
                    }
                    findResult.first.select = false
                    findResult.second.select = false

                    updateIsNullMerge(findResult.first.slotNo, findResult.first.merge == null) //更新是否可以合并
                    updateIsNullMerge(findResult.second.slotNo, findResult.second.merge == null) //更新是否可以合并
                    updateIsSplit(findResult.first.slotNo, findResult.first.split) //更新是否可以拆分
                    updateIsSplit(findResult.second.slotNo, findResult.second.split) //更新是否可以拆分
                }
            }

            // Absorbed slots are removed only after the loop ends, because changing layerInfo.slot
            // while iterating over it would throw ConcurrentModificationException.
            layerInfo.slot.removeAll(mergeSlot)
        }

        // 重新遍历以设置标志位
        for (layer in mergeLayer) {
            val foundLayerInfo = currentLayerInfoList.find { it.layer == layer }
            if (foundLayerInfo != null) {
                if (isLayerMerge) {
                    foundLayerInfo.isEntireLayerMerged = true
                }

                foundLayerInfo.isEntireLayerSplit = false

                foundLayerInfo.slot.forEach { slotInfo ->
                    removeSplitCargoLanesItem(slotInfo) // 移除拆分的数据
                }
            }
        }

        // Pending pairs are handed over and cleared before the selection reset, so they are not
        // counted again on the next merge.
        transferAndClearSelectItemMerge()

        if (mWrapCurSel != null) {
            // A lone slot that is still selected and marked split loses its split flag, because
            // merging cancels any pending split on it.
            if (mWrapCurSel!!.split) {
                mWrapCurSel!!.split = false
                YsLog.getInstance().d(TAG, "SlotManager 点击合并的时候拆分的货道：${mWrapCurSel!!.slotNo}")
                removeSplitCargoLanesItem(mWrapCurSel!!) // 移除拆分的数据
            }
        }

        // The whole copied list is assigned back so observers see the merged layers.
        _mLayerInfoList.value = currentLayerInfoList

        resetAllSelectItem()

        updateOneClickMergeState()

        updateSplitState() //更新拆分状态

        YsLog.getInstance().d(TAG, "SlotManager autoMerge splitCargoLanes：${_splitCargoLanes.value.size}")
    }

    /**
     * 重置指定层的合并状态
     * @param targetLayer 要重置的层号
     * @param currentLayerInfoList 当前的层级数据列表
     */
    fun resetLayerSaveMerge(targetLayer: Int, currentLayerInfoList: MutableList<LayerInfo>) {
        val targetLayerInfo = currentLayerInfoList.find { it.layer == targetLayer }
        // The method does nothing when the layer is missing, and every cache is left unchanged.
        if (targetLayerInfo == null) return

        // 移除属于目标层的合并对
        fun processMergeList(mergeList: List<Pair<WrapSlotInfo, WrapSlotInfo>>): List<Pair<WrapSlotInfo, WrapSlotInfo>> {
            return mergeList.filterNot { mergePair ->
                val layerInfo1 = findLayer(mergePair.first, currentLayerInfoList)
                // A pair is dropped when its first slot is found in the target layer, or when it
                // still appears in that layer's slot list by slotNo. Only the first element of the
                // pair is checked.
                layerInfo1?.layer == targetLayer || targetLayerInfo.slot.any { it.slotNo == mergePair.first.slotNo }
            }
        }

        // 过滤掉属于目标层的货道
        fun filterLayerCache(cache: List<WrapSlotInfo>): List<WrapSlotInfo> {
            // Both the slot's own layer field and the layer found by lookup are checked, so a slot
            // whose layer field differs from its current position is still filtered out.
            return cache.filter { it.layer != targetLayer && findLayer(it, currentLayerInfoList)?.layer != targetLayer }
        }

        // 获取当前的选中状态
        val currentSelection = _selectedStates.value.toMutableMap()

        // 1. 重置历史记录中该层的合并记录
        _mSaveMerge.value = processMergeList(_mSaveMerge.value)

        // 2. 重置选中合并记录中该层的记录
        _selectItemMerge.value = processMergeList(_selectItemMerge.value)

        // 重新过滤掉与目标层相关的拆分、弹簧、皮带数据
        _splitCargoLanes.value = filterLayerCache(_splitCargoLanes.value)
        _springMerge.value = filterLayerCache(_springMerge.value)
        _beltMerge.value = filterLayerCache(_beltMerge.value)

        //修改该层的全层合并和全层拆分状态
        targetLayerInfo.isEntireLayerMerged = false
        targetLayerInfo.isEntireLayerSplit = false

        // 3. 重置插槽的选中和合并状态
        targetLayerInfo.slot.forEach { slotInfo ->
            slotInfo.select = false // 取消选中
            // Resetting a slot's merge leaves the absorbed partners out of the slot list. They are
            // not added back here.
            slotInfo.merge = null   // 清空合并状态
            slotInfo.split = false
            currentSelection[slotInfo.slotNo] = false // 更新UI选中状态

            updateIsNullMerge(slotInfo.slotNo, true) //更新是否可以合并
            updateIsSplit(slotInfo.slotNo, false) //更新是否可以拆分
        }

        // 更新UI状态
        _selectedStates.value = currentSelection

    }

}
