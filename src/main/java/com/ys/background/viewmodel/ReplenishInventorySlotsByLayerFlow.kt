/*
 * Wraps a flow of slot lists and re-emits each list as a map from a compact layer index to that
 * layer's slots. Each upstream list is processed in full and emitted once, so this flow emits
 * exactly as often as its source. The stored layerNo is ignored and recomputed from slotNo and
 * YsDataManager.eachLayerCount. That count is read again for every list, so a changed setting
 * applies from the next emission.
 */
package com.ys.background.viewmodel

import com.ys.db.entity.SlotInfo
import com.ys.service.config.YsDataManager

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * 货道数据：按货道编号计算层号、层号重新编号为从0开始的连续值、按层号分组
 */
class ReplenishInventorySlotsByLayerFlow(val flow: Flow<List<SlotInfo>>) :
    Flow<Map<Int, List<SlotInfo>>> {

    override suspend fun collect(collector: FlowCollector<Map<Int, List<SlotInfo>>>) {
        // Emission happens inside the upstream collect, so a slow downstream collector holds up
        // the source.
        flow.collect { value ->
            val groupedSlots = if (value.isEmpty()) {
                // An empty list still emits, so collectors see the cleared state.
                emptyMap()
            } else {
                // Layer is derived from the slot number; with 10 per layer, slots 1-10 become
                // layer 1 and slot 11 becomes layer 2. A zero eachLayerCount would throw on
                // division.
                val eachLayerCount = YsDataManager.eachLayerCount
                // 1. 按层计算层号，复制一份新的（避免修改原始数据）
                val layerAssignedSlots = value.map { slot ->
                    val newLayer = (slot.slotNo - 1) / eachLayerCount + 1
                    // copy leaves the upstream SlotInfo objects untouched, so other collectors of
                    // the source flow still see the stored layerNo.
                    slot.copy(layerNo = newLayer)
                }
                // 2. 获取唯一层号并排序，创建映射：原始层号 -> 新层号（从0开始）
                val uniqueLayers = layerAssignedSlots.map { it.layerNo }.distinct().sorted()
                // Gaps are closed: layers 1, 3, 4 become 0, 1, 2, so empty layers do not show as
                // blank groups.
                val layerMapping = uniqueLayers.withIndex().associate { (index, layer) -> layer to index }
                // 3. 应用新层号映射，生成最终货道列表
                val finalSlots = layerAssignedSlots.map { slot ->
                    slot.copy(layerNo = layerMapping[slot.layerNo] ?: 0)
                }
                // Groups keep the input order of slots within each layer, and map keys follow
                // first appearance, not layer order.
                finalSlots.groupBy { it.layerNo }
            }
            // Example: with eachLayerCount 10, slots 3, 25 and 31 get layers 1, 3 and 4. These are
            // renumbered to 0, 1 and 2 and emitted as three groups.
            collector.emit(groupedSlots)
        }
    }
}
