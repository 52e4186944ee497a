/*
 * Works out the layer list that would remain after removing every slot numbered from beginValue to
 * endValue, without writing anything back to the model. Layers left with no slots are dropped, and
 * the remaining layers are renumbered from 1. The caller gets the new list, the removed slot
 * numbers and their count, and must apply them itself.
 */
package com.ys.background.compose2.slotmanager

import com.ys.background.compose.slotmanager.LayerInfo
import kotlinx.coroutines.CoroutineScope

/**
 * 从完整层列表中删除多个货道
 *
 * 返回更新后的层列表、被删除的货道编号列表以及被删除的货道数量
 */
class SlotManagerViewModel2RemoveSlotsFromLayers(
    private val model: SlotManagerViewModel2,
    private val beginValue: Int,
    private val endValue: Int
) : suspend (CoroutineScope) -> Triple<List<LayerInfo>, List<Int>, Int> {
    /**
     * The layer list is read once from the model's state. If beginValue is greater than endValue
     * the range is empty, so no slot is removed, but the layers are still renumbered.
     */
    override suspend fun invoke(scope: CoroutineScope): Triple<List<LayerInfo>, List<Int>, Int> {
        // 获取当前的层列表
        val currentLayerList = model._mLayerInfoList.value

        // 创建删除范围的集合（包含begin到end之间的所有值）
        val deleteSlotOrderSet = (beginValue..endValue).asSequence().distinct().toSet()

        // 获取所有被删除的对象（货道编号在范围内的所有货道）
        var deletedSlots = currentLayerList
            .flatMap { it.slot }  // 展开所有层的插槽列表
            .filter { it.slotNo in deleteSlotOrderSet }  // 只选择在删除范围内的插槽

        // 从每一层中移除所有指定编号的货道
        val updatedLayerList = currentLayerList.asSequence()
            .mapNotNull { layer ->
                // 过滤掉要删除的插槽
                val updatedSlots = layer.slot.asSequence()
                    .filterNot { it.slotNo in deleteSlotOrderSet }
                    .toMutableList()

                // 如果所有插槽都被删除，则删除整个层
                if (updatedSlots.isEmpty()) {
                    // If layers 1, 2 and 3 exist and every slot of layer 2 is in the range, layer
                    // 2 is dropped and the old layer 3 becomes layer 2.
                    null
                } else {
                    layer.copy(
                        layer.layer,
                        updatedSlots,
                        layer.isEntireLayerMerged,
                        layer.isEntireLayerSplit
                    )
                }
            }
            .mapIndexed { index, layer ->
                // 重新编号剩余的层
                layer.copy(layer = index + 1)
            }
            .toList()

        //拿到要删除的货道所有的编号
        val deletedSlotsNumList = deletedSlots.map { it.slotNo }

        // The count equals the list size; a slot number found in several layers appears and is
        // counted once for each layer.
        return Triple(updatedLayerList, deletedSlotsNumList, deletedSlots.size)
    }
}
