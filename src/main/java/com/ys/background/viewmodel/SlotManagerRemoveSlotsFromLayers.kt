/*
 * Removes every slot whose number falls in the inclusive beginValue..endValue range from the view
 * model's current layers. It then drops any layer left empty and renumbers the rest. It returns
 * the new layer list, the deleted slot numbers and their count; the scope argument is not read.
 */
package com.ys.background.viewmodel

import com.ys.background.compose.slotmanager.LayerInfo
import com.ys.background.compose.slotmanager.WrapSlotInfo
import kotlinx.coroutines.CoroutineScope

class SlotManagerRemoveSlotsFromLayers(
    private val model: SlotManagerViewModel,
    private val beginValue: Int,
    private val endValue: Int
) : suspend (CoroutineScope) -> Triple<List<LayerInfo>, List<Int>, Int> {
    override suspend fun invoke(scope: CoroutineScope): Triple<List<LayerInfo>, List<Int>, Int> {
        // 复制当前层列表后再修改
        val layerInfoDeepCopy = model._mLayerInfoList.value.toMutableList()
        model.resetSaveMerge(layerInfoDeepCopy)

        val wrapSlotInfoList = ArrayList<WrapSlotInfo>()
        layerInfoDeepCopy.forEach {
            wrapSlotInfoList.addAll(it.slot)
        }

        // The range is inclusive at both ends; if beginValue > endValue the set is empty and
        // nothing is deleted.
        val delRangeSet = (beginValue..endValue).toSet()
        var totalDeletedSlotCount = 0  // 总删除货道数
        val deletedSlotNumbers = mutableListOf<Int>()

        // Layers are walked in list order, so deletedSlotNumbers follows layer-then-slot order;
        // with range 3..5 and slots 1 to 6, it holds 3, 4, 5 and the count is 3.
        layerInfoDeepCopy.forEach { layerInfo ->
            layerInfo.slot.removeIf { wrapSlot ->
                if (delRangeSet.contains(wrapSlot.slotNo)) {
                    totalDeletedSlotCount++
                    deletedSlotNumbers.add(wrapSlot.slotNo) // 记录删除的具体货道编号
                    true
                } else {
                    false
                }
            }
        }

        // Layers left with no slots are dropped before renumbering.
        layerInfoDeepCopy.removeIf { layerInfo ->
            layerInfo.slot.isEmpty()
        }

        // Layers are renumbered from 1 with no gaps, e.g. layers 1,2,3 with layer 2 emptied become
        // 1,2.
        layerInfoDeepCopy.forEachIndexed { index, layerInfo ->
            layerInfo.layer = index + 1
        }
        return Triple(layerInfoDeepCopy, deletedSlotNumbers, totalDeletedSlotCount)
    }
}
