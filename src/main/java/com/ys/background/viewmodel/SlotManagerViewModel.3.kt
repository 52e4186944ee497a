package com.ys.background.viewmodel

import androidx.compose.runtime.MutableIntState
import androidx.lifecycle.ViewModel
import com.ys.background.compose.slotmanager.LayerInfo
import com.ys.background.compose.slotmanager.WrapSlotInfo
import com.ys.db.entity.SlotInfo
import com.ys.logger.YsLog
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

class SlotManagerViewModel : ViewModel() {
    private val TAG = YSLogType.BUSINESS.layer + this::class.java.simpleName

    private var mWrapCurSel: WrapSlotInfo? = null // 相当于mWrapCurSel记录上次点击的元素
    private lateinit var eachLayerItemCount: MutableIntState

    // 每次点击更新之前的数据
    private val _mLayerInfoList = MutableStateFlow<List<LayerInfo>>(emptyList())

    // 逐个存储货道的集合
    private val _slotData = MutableStateFlow<List<SlotInfo>>(emptyList())

    // 每次点击更新的数据
    private val _selectItemMerge = MutableStateFlow<List<Pair<WrapSlotInfo, WrapSlotInfo>>>(emptyList())

    // 每次点击更新的数据
    private val _mSaveMerge = MutableStateFlow<List<Pair<WrapSlotInfo, WrapSlotInfo>>>(emptyList())

    // 每次点击更新的数据
    private val _springMerge = MutableStateFlow<List<WrapSlotInfo>>(emptyList())
    private val _beltMerge = MutableStateFlow<List<WrapSlotInfo>>(emptyList())
    private val _splitCargoLanes = MutableStateFlow<List<WrapSlotInfo>>(emptyList())

    // 维护每个 slotNo 的选中状态
    private val _selectedStates = MutableStateFlow<Map<Int, Boolean>>(emptyMap())

    // 是否是管理里的的设置模式 true  一排管理模式 false
    private val _isSlotSettingMode = MutableStateFlow(false)

    // 每一层是否全选了 map 的状态值
    private val _layerSelectedStates = MutableStateFlow<Map<Int, Boolean>>(emptyMap())

    /**
     * The one-click merge flag is true while at least one pending pair waits in _selectItemMerge,
     * and false once they are moved to _mSaveMerge.
     */
    private fun updateOneClickMergeState() {
        // 计算全选状态
        val hasSelectedSlot = _selectItemMerge.value.isNotEmpty()

        // 存到流里
        setAllSelected(hasSelectedSlot)
    }

    /**
     * Setting mode is derived, not toggled: it turns on whenever any slot in any layer has select
     * set.
     */
    private fun updateSplitState() {
        val bool = isWrapSelected()
        _isSlotSettingMode.value = bool
    }

    fun isWrapSelected(): Boolean {
        return mLayerInfoList.value
            .flatMap { it.slot }
            .any { it.select }
    }

    /**
     * Toggles a slot's selection. Outside setting mode it builds adjacent pairs from two
     * successive clicks, removes a pair when one of its slots is clicked again, or moves the
     * single selection.
     */
    fun selectItem(slotInfo: WrapSlotInfo, isItemClick: Boolean) {
        val newStateMap = _selectedStates.value.toMutableMap()
        //需要做判断 是在单个元素设置   还是在大分区设置
        // 目前比较相邻可以单个元素点击和按键点击判断
        if (_isSlotSettingMode.value) {
            val layerUpdateMap = _layerSelectedStates.value.toMutableMap()
            // 切换相邻元素选中状态
            if (slotInfo.select) {
                slotInfo.select = false
                newStateMap[slotInfo.slotNo] = false
                // 移除弹簧集合里的
                removeSpringMergeItem(slotInfo)
                removeBeltMergeItem(slotInfo)
            } else {
                slotInfo.select = true
                newStateMap[slotInfo.slotNo] = true // 更新 Map 状态
                // 加入弹簧集合
                addSpringMergeItem(slotInfo)
                addBeltMergeItem(slotInfo)
            }
            _selectedStates.value = newStateMap
            // 检查当前层是否按钮都选中了
            val isEntireLayerSelectedBoolean = isEntireLayerSelected(slotInfo.layer)
            layerUpdateMap[slotInfo.layer] = isEntireLayerSelectedBoolean
            _layerSelectedStates.value = layerUpdateMap
            // 检查整个页面是按钮都选中了
            //就是说去重后的集合是否等于数据的总条数
            val selectMerge = _springMerge.value.distinctBy { x -> x.slotNo }
            // The page counts as fully selected when either the spring list or the belt list,
            // deduplicated by slotNo, covers every slot in _slotData; duplicates from repeated
            // adds must not inflate the count.
            val isEntireLayerSelectedBoolean2 =
                if (selectMerge.size == _slotData.value.size) {
                    true
                } else {
                    // 去重后的集合
                    val uniqueFlow =
                        _beltMerge.value
                            .distinctBy { it.slotNo }
                            .size
                    uniqueFlow == _slotData.value.size
                }
            setAllSelected(isEntireLayerSelectedBoolean2)

            // Setting mode returns early, so the layer list is not re-emitted and the
            // one-click-merge and split states below are not recomputed for these clicks.
            return
        }
        //保存唯一的一个删除元素
        var deleteSlotInfo = findSelectItem(slotInfo)
        if (deleteSlotInfo != null) {
            //处理能找到的元素 首先判断能找到的元素有么有单选的元素
            if (mWrapCurSel != null) {
                println("SlotManager 这个判断什么时候进来")
                // The previous single selection is cleared before being replaced by the pair
                // partner, so at most one remembered click stays highlighted.
                mWrapCurSel!!.select = false
                newStateMap[mWrapCurSel!!.slotNo] = false // 更新 Map 状态
            }
            //如果找到的第一个元素和当前选中的一致就增加第二个元素否则找到第一个元素
            mWrapCurSel = if (slotInfo.slotNo == deleteSlotInfo!!.first.slotNo) {
                deleteSlotInfo.second
            } else {
                deleteSlotInfo.first
            }
            //既然能找到这里面的item 就应该要删除
            slotInfo.select = false
            newStateMap[slotInfo.slotNo] = false // 更新 Map 状态
            removeFromSelectMerge(deleteSlotInfo)
            removeSpringMergeItem(slotInfo)
            removeBeltMergeItem(slotInfo)
            //更新是否是空的标志
            updateIsNullMerge(slotInfo.slotNo, slotInfo.merge == null)
            //更新是否是已拆分的标志
            // 有merge的状态下可以正常拆分  删除的状态下还要进行下一步删除元素  所以要判断下
            updateIsSplit(slotInfo.slotNo, slotInfo.split)
            YsLog.instance.d(
                TAG,
                "SlotManager 找到了选中的相邻元素：第一个元素：${deleteSlotInfo.first.slotNo}" +
                    " 和第二个元素： ${deleteSlotInfo.second.slotNo} " +
                    "  合并的集合_selectMerge：${_selectItemMerge.value.size}"
            )
            // 从弹簧集合里移除
            YsLog.instance.d(
                TAG,
                "SlotManager 找到了选中的相邻元素：" +
                    "移除弹簧货道数据 ${slotInfo.slotNo}"
            )
        } else if (mWrapCurSel != null) { // 如果已经有选中元素
            // 限制相邻元素检测
            val currentRow = (mWrapCurSel!!.slotNo - 1) / eachLayerItemCount.intValue
            // Row index is zero-based from a one-based slotNo: with 10 items per layer, slots
            // 1..10 give row 0 and slot 11 gives row 1, so slots 10 and 11 differ by one but are
            // not treated as neighbours.
            val clickedRow = (slotInfo.slotNo - 1) / eachLayerItemCount.intValue

            var mergedAdjacent = false
            // A neighbour click only pairs when both slots are unmerged and in the same row; any
            // other click falls through to the "same element" or "not adjacent" branches below.
            if ((slotInfo.slotNo == mWrapCurSel!!.slotNo - 1 || slotInfo.slotNo == mWrapCurSel!!.slotNo + 1) &&
                (currentRow == clickedRow && slotInfo.merge == null) // 同一行且未合并
            ) {
                if (mWrapCurSel!!.merge == null) {
                    // 将当前点击的元素和上一个元素加入选中集合
                    slotInfo.select = true
                    newStateMap[slotInfo.slotNo] = true
                    addSpringMergeItem(slotInfo)
                    addBeltMergeItem(slotInfo)
                    addToSelectWrapMerge(mWrapCurSel!!, slotInfo)
                    // 问题点在于 每次合并的时候 需要把拆分的跟合并的集合更新  避免后面做判断的时候处理
                    removeSplitCargoLanesItem(mWrapCurSel!!)
                    removeSplitCargoLanesItem(slotInfo)
                    //更新是否是空的标志
                    updateIsNullMerge(slotInfo.slotNo, slotInfo.merge == null)
                    //更新是否是已拆分的标志
                    // 有merge的状态下可以正常拆分  删除的状态下还要进行下一步删除元素  所以要判断下
                    updateIsSplit(slotInfo.slotNo, slotInfo.split)
                    YsLog.instance.d(
                        TAG,
                        "SlotManager 点击的是相邻的两个元素： 当前层数 ${mWrapCurSel!!.layer}  当前的 ${mWrapCurSel!!.slotNo} 状态 ${mWrapCurSel!!.select} 和 选中的 ${slotInfo.slotNo} 状态 ${slotInfo.select}  合并的集合_selectMerge：${_selectItemMerge.value.size}"
                    )
                    // 清空上次点击的元素
                    mWrapCurSel = null
                    mergedAdjacent = true
                }
            }

            if (!mergedAdjacent) {
                if (mWrapCurSel!!.slotNo == slotInfo.slotNo) { // 点击的是同一个元素
                    YsLog.instance.d(TAG, "SlotManager 点击的是同一个元素： 当前的 ${mWrapCurSel!!.slotNo} 和 选中的 ${slotInfo.slotNo}")
                    slotInfo.select = false
                    newStateMap[slotInfo.slotNo] = false // 删除状态
                    mWrapCurSel = null
                    //更新是否是空的标志
                    updateIsNullMerge(slotInfo.slotNo, slotInfo.merge == null)

                    //更新是否是已拆分的标志
                    // 有merge的状态下可以正常拆分  删除的状态下还要进行下一步删除元素  所以要判断下
                    updateIsSplit(slotInfo.slotNo, slotInfo.split)
                } else { // 点击的不是相邻元素
                    mWrapCurSel!!.select = false
                    newStateMap[mWrapCurSel!!.slotNo] = false // 取消上一个元素
                    slotInfo.select = true
                    newStateMap[slotInfo.slotNo] = true // 更新 Map 状态
                    mWrapCurSel = slotInfo // 更新当前选中元素
                    //更新是否是空的标志
                    updateIsNullMerge(slotInfo.slotNo, slotInfo.merge == null)

                    //更新是否是已拆分的标志
                    // 有merge的状态下可以正常拆分  删除的状态下还要进行下一步删除元素  所以要判断下
                    updateIsSplit(slotInfo.slotNo, slotInfo.split)
                    YsLog.instance.d(TAG, "SlotManager 点击的不是相邻的两个元素： 选中的 ${slotInfo.slotNo} 状态 ${slotInfo.select}")
                }
            }
        } else { // 初始化或者刚开始点击的时候
            mWrapCurSel = slotInfo
            slotInfo.select = true
            newStateMap[slotInfo.slotNo] = true // 更新 Map 状态
            //更新是否是空的标志
            updateIsNullMerge(slotInfo.slotNo, slotInfo.merge == null)
            //更新是否是已拆分的标志
            // 有merge的状态下可以正常拆分  删除的状态下还要进行下一步删除元素  所以要判断下
            updateIsSplit(slotInfo.slotNo, slotInfo.split)
            YsLog.instance.d(TAG, "SlotManager 初始化或者刚开始点击的时候：${slotInfo.slotNo} isSelect：${slotInfo.select}")
        }
        // 触发重新组合
        _mLayerInfoList.value = _mLayerInfoList.value.toMutableList()
        _selectedStates.value = newStateMap
        // 更新一键合并状态
        updateOneClickMergeState()
        // 更新按钮状态
        updateSplitState()
    }

    // 自动合并逻辑
    fun autoMerge(
        isLayerMerge: Boolean,
        targetLayer: Int? = null
    ) {
        // 获取最新的数据快照
        val currentLayers = _mLayerInfoList.value.toMutableList()

        // Without layers there is nothing to merge and no state is reset.
        if (currentLayers.isEmpty()) return

        // 如果是单层合并模式且目标层不为null
        if (isLayerMerge && targetLayer != null) {
            // 遍历合并集合 选的是当前层就要把这些数据存起来

            val pairsToRemove =
                _selectItemMerge.value.mapNotNull { pair ->
                    val layer1 = findLayer(pair.first, currentLayers)?.layer
                    val layer2 = findLayer(pair.second, currentLayers)?.layer

                    // 两个元素都不在目标层的配对需要移除
                    if (layer1 != null && layer2 != null && layer1 != targetLayer && layer2 != targetLayer) {
                        // 检查是否已经存在于_mSaveMerge中
                        val isExist = _mSaveMerge.value.contains(pair)
                        if (isExist) {
                            null // 合并集合上次已经处理过了 这次不需要动的
                        } else {
                            pair
                        }
                    } else {
                        null
                    }
                }

            // 移除这些配对
            pairsToRemove.forEach { pair ->
                // 从选中合并集合移除
                removeFromSelectMerge(pair)
                // 从弹簧货道合集移除
                removeSpringMergeItem(pair.first)
                removeSpringMergeItem(pair.second)
                removeBeltMergeItem(pair.first)
                removeBeltMergeItem(pair.second)
            }
        }

        // 处理需要整层合并的层集合（普通合并或目标整层合并）
        val entireLayerModifications = mutableSetOf<Int>()

        // 单个合并 不影响其他层
        for (layerInfo in currentLayers) {
            // 当单层合并的时候且不是目标层  忽略本次循环
            if ((isLayerMerge && targetLayer != null && layerInfo.layer != targetLayer)
            ) {
                continue
            }
            //当本层已经全选了  不需要再去处理数据了
            if (isLayerMerge && layerInfo.isEntireLayerMerged) {
                // A layer already marked as entirely merged is skipped only in layer mode; a
                // normal merge still walks it.
                continue
            }
            // 清空当前层的要删除元素
            var arr = mutableListOf<WrapSlotInfo>()

            for (slot in layerInfo.slot) {
                //记录改变对的层
                entireLayerModifications.add(layerInfo.layer)
                val pair = findSelectItem(slot)
                if (pair == null) continue
                // 判断相邻位置 更新
                if (pair.first.slotNo < pair.second.slotNo) {
                    arr.add(pair.second)
                    pair.first.merge = pair.second
                } else {
                    arr.add(pair.first)
                    pair.second.merge = pair.first
                }
                pair.first.select = false
                pair.second.select = false
                //更新是否是空的标志
                updateIsNullMerge(pair.first.slotNo, pair.first.merge == null)
                updateIsNullMerge(pair.second.slotNo, pair.second.merge == null)
                //更新是否是已拆分的标志
                // 有merge的状态下可以正常拆分  删除的状态下还要进行下一步删除元素  所以要判断下
                updateIsSplit(pair.first.slotNo, pair.first.split)
                updateIsSplit(pair.second.slotNo, pair.second.split)
            }
            // 移除需要删除的元素
            layerInfo.slot.removeAll(arr)
        }

        // 在单个处理逻辑之后 遍历记录整层合并的层号
        entireLayerModifications.forEach { layer ->
            val layerIndex = currentLayers.find { it.layer == layer }
            if (layerIndex != null) {
                if (isLayerMerge) {
                    layerIndex.isEntireLayerMerged = true // 记录整层合并状态
                }
                // After a merge the layer is no longer marked split, and its remaining slots are
                // removed from the split-lane list so they cannot be split again from stale
                // entries.
                layerIndex.entireLayerSplit = false
                //把合并之后的数据 需要更新当前层的弹簧数据
                //并且把当前层拆分的状态都要情况 走拆分的全拆分按钮
                //问题在于后面的对当前选中的元素拆分 从拆分集合会删不掉 所以如果需要特殊处理之前的拆分的元素和合并的元素
                for (slot in layerIndex.slot) {
                    removeSplitCargoLanesItem(slot)
                }
            }
        }
        // 更新主数据集合
        transferAndClearSelectItemMerge()

        //点击合并之后需要把之前拆分的元素都初始化下  因为合并的时候传的函数是一层的通传过去的不管有没有选中的元素
        if (mWrapCurSel != null) {
            // 处理需要拆分才会调用的逻辑
            if (mWrapCurSel!!.split == true) {
                mWrapCurSel!!.split = false
                YsLog.instance.d(TAG, "SlotManager 点击合并的时候拆分的货道：${mWrapCurSel!!.slotNo}")
                removeSplitCargoLanesItem(mWrapCurSel!!)
            }
        }
        // 通知 Compose 数据已更新
        // 也可以不用当前变换直接把值传过去
        _mLayerInfoList.value = currentLayers

        // 重置相关数据
        resetAllSelectItem()
        updateOneClickMergeState()
        updateSplitState()
        YsLog.instance.d(TAG, "SlotManager autoMerge splitCargoLanes：${_splitCargoLanes.value.size}")
    }

    // 更新主数据集合
    fun transferAndClearSelectItemMerge() {
        // 获取前一个集合的快照
        val previousList = _selectItemMerge.value.toMutableList()
        // 使用 update 原子性地更新 _mSaveMerge
        _mSaveMerge.update { currentList ->
            val newList = currentList.toMutableList()
            newList.addAll(previousList)
            newList
        }
        // 清空原集合
        _selectItemMerge.value = ArrayList()
    }

    fun addToSelectWrapMerge(
        first: WrapSlotInfo,
        second: WrapSlotInfo
    ) {
        val newItem = Pair(first, second)
        _selectItemMerge.update { currentList ->
            val newList = currentList.toMutableList()
            newList.add(newItem)
            newList
        }
    }

    fun addSpringMergeItem(item: WrapSlotInfo) {
        _springMerge.update {
            val newList = it.toMutableList()
            newList.add(item)
            newList
        }
    }

    fun addBeltMergeItem(item: WrapSlotInfo) {
        _beltMerge.update {
            val newList = it.toMutableList()
            newList.add(item)
            newList
        }
    }

    /**
     * 存到拆分货道的集合里
     * */
    private fun addSplitCargoLanesItem(item: WrapSlotInfo) {
        _splitCargoLanes.update {
            val newList = it.toMutableList()
            newList.add(item)
            newList
        }
    }

    /**
     * Matching uses Pair equality, so both elements must be equal in the same order as when added.
     */
    fun removeFromSelectMerge(pairToRemove: Pair<WrapSlotInfo, WrapSlotInfo>) {
        _selectItemMerge.update { currentList ->
            currentList.filter { it != pairToRemove }
        }
    }

    fun removeSpringMergeItem(item: WrapSlotInfo) {
        _springMerge.update { currentList ->
            currentList.filter { it != item }
        }
    }

    fun removeBeltMergeItem(item: WrapSlotInfo) {
        _beltMerge.update { currentList ->
            currentList.filter { it != item }
        }
    }

    fun removeSplitCargoLanesItem(item: WrapSlotInfo) {
        _splitCargoLanes.update { currentList ->
            currentList.filter { it != item }
        }
    }

    // 配合上面 合并的时候，检查当前层是否被整层选中
    fun isEntireLayerSelected(targetLayer: Int): Boolean {
        // 获取当前层的所有item
        val allItemsInLayer =
            mLayerInfoList.value
                .find { it.layer == targetLayer }
                ?.slot ?: return false

        // 获取当前层被选中的item
        val selectedItemsInLayer =
            _springMerge.value
                .filter { it.layer == targetLayer }
                .distinctBy { it.slotNo }

        // 检查选中的个数是否等于当前层item个数
        return allItemsInLayer.size == selectedItemsInLayer.size
    }
}
