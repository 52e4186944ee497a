package com.ys.background.compose2.slotmanager

import android.content.Context
import android.util.Log
import androidx.lifecycle.ViewModel
import com.ys.background.compose.slotmanager.LayerInfo
import com.ys.background.compose.slotmanager.WrapSlotInfo
import com.ys.background.multiLangUtils.LangUtils
import com.ys.logger.YsLog
import com.ys.res.R
import com.ys.tools.utils.YsUITools
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import java.util.concurrent.ConcurrentHashMap

class SlotManagerViewModel2 :  ViewModel(){

    // 当前选中的槽位
    private var mWrapCurSel: WrapSlotInfo? = null

    internal val TAG = "SlotManagerViewModel"

    // 存储多语言
    private val cachedStringsMap: StateFlow<ConcurrentHashMap<String,String>>  =  LangUtils.cachedStringsMap

    // 层级信息列表
    internal val _mLayerInfoList: MutableStateFlow<List<LayerInfo>> = MutableStateFlow(emptyList())

    // 所有选中的槽位 _selectItemMerge,
    private val _selectItemMerge:  MutableStateFlow<List<Pair<WrapSlotInfo,WrapSlotInfo>>> = MutableStateFlow(emptyList())

    // 保存的合并列表
    private val _mSaveMerge:  MutableStateFlow<List<Pair<WrapSlotInfo,WrapSlotInfo>>> = MutableStateFlow(emptyList())



    // 弹簧合并列表
    private val _springMerge: MutableStateFlow<List<WrapSlotInfo>> = MutableStateFlow(emptyList())

    // 皮带合并列表
    private val _beltMerge: MutableStateFlow<List<WrapSlotInfo>> = MutableStateFlow(emptyList())

    // 拆分列表
    private val _splitCargoLanes: MutableStateFlow<List<WrapSlotInfo>> = MutableStateFlow(emptyList())

    // 槽位选中状态
    private val _selectedStates: MutableStateFlow<Map<Int, Boolean>> = MutableStateFlow(emptyMap())

    // 层选中状态
    private val _layerSelectedStates: MutableStateFlow<Map<Int, Boolean>> = MutableStateFlow(emptyMap())

    // 将指定层的合并项拆回该层，返回其余的合并项
    private fun resetLayerSaveMergeProcessMergeList(layerInfoList:List<LayerInfo>,layerNumber:Int,layerInfo: LayerInfo,nestedList: List<Pair<WrapSlotInfo,WrapSlotInfo>>): MutableList<Pair<WrapSlotInfo,WrapSlotInfo>> {
        //   处理合并列表逻辑
        // 拆分列表 (第一部分) 满足条件，非满足条件 (第二部分)
        val (first, second) = (nestedList ).partition { (slot1, slot2) ->
            findLayer(slot1, layerInfoList)?.layer == layerNumber || findLayer(slot2, layerInfoList)?.layer == layerNumber
        }
        // 指定层级满足条件
        first.forEach { (slot, secondary) ->
            listOf(Pair(slot, slot.merge), Pair(secondary, secondary.merge)).forEach { (mainSlot, mergedSlot) ->
                val layer = findLayer(mainSlot, layerInfoList)
                if (layer?.layer == layerNumber) {
                    // 安全地处理合并逻辑
                    if (mergedSlot != null) {
                        val index = layerInfo.slot.indexOf(mainSlot)
                        if (index != -1) {
                            // The merged partner goes back in directly after its main slot,
                            // restoring the order the two had before merging; if the main slot is
                            // not in this layer's list the partner is not reinserted, yet the
                            // merge link is still cleared.
                            layerInfo.slot.add(index+1,mergedSlot)
                        }
                        mainSlot.merge = null  // 清除合并引用
                    }
                }
            } }
        // 返回不属于指定层级的合并项
        return  second.toMutableList()
    }

    /**
     * Slots that belong to no layer are kept in the result, along with slots from every other
     * layer.
     */
    private fun resetLayerSaveMergeFilterLayerCache(layerInfoList:List<LayerInfo>,layerNumber:Int, list: List<WrapSlotInfo>): MutableList<WrapSlotInfo> {

        // 过滤逻辑：仅保留 layer 不等于 layerNumber 的元素
        return list.filter { item ->
            val layer = findLayer(item, layerInfoList)
            // 当 layer 为 null 或其 layer 属性不匹配时保留
            (layer == null || layer.layer != layerNumber)
        }.toMutableList() // 转为 MutableList
    }

    /**
     * Pending merge pairs are appended to the saved list in their original order; duplicates are
     * kept, since nothing filters them.
     */
    fun transferAndClearSelectItemMerge() {
        // 1. 取出 _selectItemMerge 中所有元素（转为具体的 MutableList）
        val itemsToTransfer = _selectItemMerge.value.toMutableList()
        // 2. 原子更新 _mSaveMerge（使用 update 确保线程安全）
        _mSaveMerge.update { currentList ->
            // 复制当前列表后追加
            currentList.toMutableList().apply {
                addAll(itemsToTransfer)
            }
        }
        // 3. 清空 _selectItemMerge（存入新的空列表）
        _selectItemMerge.value = ArrayList()
    }

    fun splitMergeAll( context: Context, data: LayerInfo) {
        // 首先,检查是否已经拆分过
        Log.d(TAG, "检查该层是否已经拆分 ${data.layer}  ---- ${data.isEntireLayerSplit}" )
        // A layer that was already split as a whole is left untouched, so calling this again does
        // not add its slots to the split lane list a second time.
        if (data.isEntireLayerSplit) {
            return
        }
        // On layer 1, when every slot has combination type 0 or 2 the split is refused with a
        // localized message and no state changes.
        if (data.layer == 1) {
            if (data.slot.all { it.slotInfo.slotCombType == 0 || it.slotInfo.slotCombType == 2 }) {
                YsUITools.showText(
                    context,
                    LangUtils.localizedStr(
                        cachedStringsMap,
                        "bg_slot_manager_layer_does_not_support_splitting",
                        R.string.bg_layer_does_not_support_splitting
                    )
                )
                return
            }
        }
        // The current selection is dropped first, because the slots it may point to are replaced
        // by copies in the new layer.
        mWrapCurSel = null
        // 创建一个新的层级信息用于存储拆分后的数据
        val newLayerInfo = LayerInfo(data.layer)
        // 获取当前层级信息列表
        val layerInfoList = _mLayerInfoList.value.toMutableList()

        // 遍历当前层级下的所有槽位信息
        YsLog.getInstance().d(TAG, "SlotManager splitMergeAll: 开始处理层 ${data.layer}，原始数据数量 ${data.slot.size}")
        for (item in data.slot) {
            if (item.merge != null) {
                // 将之前指向的元素添加到新的层级信息中
                newLayerInfo.slot.add(item.merge!!)

                // 原来的层级信息 进行拆分合并
                val copy = item.copy(
                    merge = null
                )

                newLayerInfo.slot.add(copy)
                addSplitMergeItem(copy)

                // 从_mSaveMerge中过滤当前槽位信息
                val findItem = findSelectItem(item, _mSaveMerge.value)
                YsLog.getInstance().d(TAG, "SlotManager splitMergeAll: 处理合并项 ${item.slotNo}，findSelectItem 结果: $findItem")
                if (findItem != null) {
                    removeFromSaveMerge(findItem)
                    YsLog.getInstance().d(TAG, "SlotManager splitMergeAll: 从 _mSaveMerge 移除项: $findItem")
                }
                // 进行拆分合并后,更新当前槽位信息的isMerge以及split属性
                updateIsNullMerge(item.slotNo, item.merge == null)

                // The original item still holds its merge, so it reports false here while the copy
                // reports true; the loop further down then writes true for every slot in the new
                // layer.
                updateIsNullMerge(copy.slotNo, copy.merge == null)
                updateIsSplit(item.slotNo, item.split)
                updateIsSplit(copy.slotNo, copy.split)
            } else {
                // An unmerged slot is marked split on a copy, so the split flag reaches the lane
                // list and the new layer, while the original item keeps split unchanged.
                val copy = item.copy(merge = null, split = true)
                YsLog.getInstance().d(TAG, "SlotManager 整层拆分添加到拆分货道列表中：${copy.slotNo}")
                addSplitMergeItem(copy)
                newLayerInfo.slot.add(copy)
                updateIsNullMerge(item.slotNo, item.merge == null)

                updateIsNullMerge(copy.slotNo, copy.merge == null)
                updateIsSplit(item.slotNo, item.split)
                updateIsSplit(copy.slotNo, copy.split)
            }
        }
        // 对新的层级信息中的槽位信息进行排序
        newLayerInfo.slot.sortWith(SlotManagerViewModel2SplitMergeAllInlinedCompareByClosure())
        // 更新每个槽位的split属性
        for (slotInfo in newLayerInfo.slot) {
            // Every slot of the rebuilt layer ends up split and unselected, including slots that
            // came in as merge partners.
            slotInfo.split = true
            slotInfo.select = false
            updateIsNullMerge(slotInfo.slotNo, slotInfo.merge == null)
            updateIsSplit(slotInfo.slotNo, slotInfo.split)
        }
        // 更新_mLayerInfoList
        for (layer in layerInfoList) {
            if (layer.layer == data.layer) {
                YsLog.getInstance().d(TAG, "SlotManager splitMergeAll: 更新层 ${layer.layer} 的数据，旧数据数量 ${layer.slot.size}，新数据数量 ${newLayerInfo.slot.size}")
                // Clearing and refilling the existing slot list keeps the same list object that
                // other holders of this LayerInfo already reference, so they see the split result
                // without a new LayerInfo being built.
                layer.slot.clear()
                layer.slot.addAll(newLayerInfo.slot)
                // 全层拆分，不是全层合并，标识该层已经拆分
                layer.isEntireLayerSplit = true
                layer.isEntireLayerMerged = false
            }
        }
        resetAllSelectItem()
        updateOneClickMergeState()
        updateSplitState()
        // The rebuilt list is published last, after selection, merge and split state have been
        // updated, so collectors see all of them together.
        _mLayerInfoList.value = layerInfoList
        YsLog.getInstance().d(TAG, "SlotManager splitMergeAll: 更新 _mLayerInfoList，新数据数量 ${layerInfoList.size}")
    }
    /**
     * 单独某个货道 进行拆分合并
     */

    fun splitMerge() {
        if (mWrapCurSel == null) return
        val layerInfoList = _mLayerInfoList.value.toMutableList()
        // A merged slot is undone by putting its partner back after it; an unmerged slot is only
        // flagged split and added to the split lane list.
        if (mWrapCurSel!!.merge != null) {
            val findLayerInfo = findLayer(mWrapCurSel!!, layerInfoList) ?: return
            // 拆分货道本身 新货道添加到后方
            // 当前货道索引 +1 插入到合并货道
            val slotIndex = findLayerInfo.slot.indexOf(mWrapCurSel)
            // When the selected slot is not in the layer's list, indexOf gives -1 and the partner
            // is inserted at position 0.
            findLayerInfo.slot.add(slotIndex+1,mWrapCurSel!!.merge!!)
            mWrapCurSel!!.merge = null
            // 从_mSaveMerge中移除对应的合并项
            val findSelectItem = findSelectItem(mWrapCurSel!!, _mSaveMerge.value)
            // The non-null assertion requires a saved pair that contains this slot number; a merge
            // without a saved pair throws here.
            removeFromSaveMerge(findSelectItem!!)
            findLayerInfo.isEntireLayerMerged = false
        }else {
            mWrapCurSel!!.split = true
            YsLog.getInstance().d(TAG, "SlotManager 单独拆分 添加到拆分货道列表中：${mWrapCurSel!!.slotNo}")
            addSplitMergeItem(mWrapCurSel!!)
        }
        updateIsSplit(mWrapCurSel!!.slotNo,mWrapCurSel!!.split)
        updateSplitState()
        _mLayerInfoList.value = layerInfoList
    }

    // 重置所有选择项
    fun resetAllSelectItem() {
        val selectedStates = _selectedStates.value.toMutableMap()
        // Only keys already in the map are reset; no new entries are added.
        for (key in selectedStates.keys) {
            selectedStates[key] = false
        }
        _selectedStates.value = selectedStates
        mWrapCurSel = null
    }
    // 重置所有选中的槽位信息以及相关列表
    fun resetAllSelectItemInLayer() {
        // 重置层选中项为false
        val layerSelectedStates = _layerSelectedStates.value.toMutableMap()
        for (key in layerSelectedStates.keys) {
            layerSelectedStates[key] = false
        }
        _layerSelectedStates.value = layerSelectedStates
        // 获取当前层级信息列表
        val layerInfoList = _mLayerInfoList.value.toMutableList()
        // 重置所有选中项为false
        val selectedStates = _selectedStates.value.toMutableMap()
        // 遍历每个层级信息，重置槽位信息选中状态和清除相关合并列表项
        for (info in layerInfoList) {
            // Slot objects are changed in place, and every slot number gets an explicit false
            // entry in the selection map.
            for (slotInfo in info.slot) {
                slotInfo.select = false
                selectedStates[slotInfo.slotNo] = false
                // 移除弹簧合并列表中的项
                removeSpringMergeItem(slotInfo)
                // 移除皮带合并列表中的项
                removeBeltMergeItem(slotInfo)
            }
        }
        _selectedStates.value = selectedStates
        // 重置全选状态为false
        setAllSelected(false)
        // 更新层信息列表
        _mLayerInfoList.value = layerInfoList
        mWrapCurSel = null
    }

    /**
     * A pair matches when either of its slots has the given slot number; the first match in list
     * order is returned, or null when none match.
     */
    private fun findSelectItem(slot: WrapSlotInfo, items: List<Pair<WrapSlotInfo, WrapSlotInfo>>): Pair<WrapSlotInfo, WrapSlotInfo>? {
        if (items.isEmpty()) return null
        // 遍历列表 (<WrapSlotInfo, WrapSlotInfo>的元素)
        return items.find { (slot1, slot2) ->
            if (slot1.slotNo == slot.slotNo || slot2.slotNo == slot.slotNo) {
                return@find true
            }else {
                return@find false
            }
        }
    }

    private fun findSelectItem(slot: WrapSlotInfo): Pair<WrapSlotInfo, WrapSlotInfo>? {
        // 遍历列表 (<WrapSlotInfo, WrapSlotInfo>的元素)
        return findSelectItem(slot, _selectItemMerge.value)
    }

    fun addToSelectWrapMerge(first: WrapSlotInfo, second: WrapSlotInfo) {
        _selectItemMerge.update { currentList ->
            currentList.toMutableList().apply {
                add(Pair(first, second))
            }
        }
    }

    fun addSpringMergeItem(item: WrapSlotInfo) {
        _springMerge.update { currentList ->
            currentList.toMutableList().apply {
                add(item)
            }
        }
    }

    fun addBeltMergeItem(item: WrapSlotInfo) {
        _beltMerge.update { currentList ->
            currentList.toMutableList().apply {
                add(item)
            }
        }
    }
    // 将拆分合并后的槽位信息添加到列表中
    fun addSplitMergeItem(item: WrapSlotInfo) {
        _splitCargoLanes.update { currentList ->
            currentList.toMutableList().apply {
                add(item)
            }
        }
    }

    fun removeFromSelectMerge(pairToRemove: Pair<WrapSlotInfo,WrapSlotInfo>) {
        _selectItemMerge.update { currentList ->
            currentList.toMutableList().apply {
                // List.remove drops only the first element that equals the pair; if it is absent
                // the list is left unchanged.
                remove(pairToRemove)
            }
        }
    }
    fun removeFromSaveMerge(pairToRemove: Pair<WrapSlotInfo,WrapSlotInfo>) {
        _mSaveMerge.update { currentList ->
            currentList.toMutableList().apply {
                remove(pairToRemove)
            }
        }
    }
    

    fun removeSpringMergeItem(item: WrapSlotInfo) {
        _springMerge.update { currentList ->
            currentList.toMutableList().apply {
                remove(item)
            }
        }
    }

    fun removeBeltMergeItem(item: WrapSlotInfo) {
        _beltMerge.update { currentList ->
            currentList.toMutableList().apply {
                remove(item)
            }
        }
    }

    fun removeSplitCargoLanesItem(item: WrapSlotInfo) {
        _splitCargoLanes.update { currentList ->
            currentList.toMutableList().apply {
                remove(item)
            }
        }
    }



}
