/*
 * Because compareValues compares the int slot numbers, slot 3 sorts before 12, and equal numbers
 * compare as 0.
 */
package com.ys.background.viewmodel

import com.ys.background.compose.slotmanager.WrapSlotInfo

/**
 * Orders slots by ascending slotNo, so merges and splits act on lanes in numeric order.
 */
class SlotManagerSplitMergeSlotNoComparator : Comparator<WrapSlotInfo> {
    override fun compare(
        o1: WrapSlotInfo,
        o2: WrapSlotInfo,
    ): Int = compareValues(o1.slotNo, o2.slotNo)
}
