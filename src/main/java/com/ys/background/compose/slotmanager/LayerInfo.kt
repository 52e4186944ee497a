/*
 * Holds one layer's slots: add and addNoSetStatus each wrap a SlotInfo with this layer number and
 * its slotNo, append it, and return this for chaining. The merged and split flags are never
 * changed by these methods.
 */
package com.ys.background.compose.slotmanager

import com.ys.db.entity.SlotInfo

data class LayerInfo(
    var layer: Int,
    var slot: MutableList<WrapSlotInfo> = mutableListOf(),
    var isEntireLayerMerged: Boolean = false,
    var isEntireLayerSplit: Boolean = false,
) {
    /**
     * Duplicates are appended, not replaced.
     */
    fun add(info: SlotInfo): LayerInfo {
        val wrapSlotInfo = WrapSlotInfo(layer, info.slotNo, info)

        this.slot.add(wrapSlotInfo)
        return this
    }

    fun addNoSetStatus(info: SlotInfo): LayerInfo {
        val wrapSlotInfo = WrapSlotInfo(layer, info.slotNo, info)

        this.slot.add(wrapSlotInfo)
        return this
    }

    fun size(): Int {
        return slot.size
    }

    fun isEmpty(): Boolean {
        return slot.isEmpty()
    }

    override fun toString(): String {
        return "LayerInfo{" +
                "layer=" + layer +
                ", slot=" + slot +
                '}'
    }
}
