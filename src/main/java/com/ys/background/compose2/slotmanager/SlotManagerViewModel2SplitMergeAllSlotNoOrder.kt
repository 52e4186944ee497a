/*
 * Sort order for slot lists that applies compareValues to the two slot numbers. Equal numbers
 * compare as 0 and keep their relative order in a stable sort.
 */
package com.ys.background.compose2.slotmanager

import com.ys.background.compose.slotmanager.WrapSlotInfo
import java.util.Comparator

/**
 * Orders by ascending slotNo; non-WrapSlotInfo elements throw ClassCastException.
 */
class SlotManagerViewModel2SplitMergeAllSlotNoOrder <T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        return compareValues((o1 as WrapSlotInfo).slotNo, (o2 as WrapSlotInfo).slotNo)
    }
}
