/*
 * Comparator over slot numbers built on compareValues. Comparing slot 12 with slot 5, for example,
 * yields a positive value, so 5 is placed first.
 */
package com.ys.background.compose2.slotmanager

import com.ys.background.compose.slotmanager.WrapSlotInfo
import java.util.Comparator

/**
 * Sorts by ascending slotNo; every compared element must be a WrapSlotInfo or the cast throws.
 */
class SlotManagerViewModel2SplitAllSlotNoOrder <T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        return compareValues((o1 as WrapSlotInfo).slotNo, (o2 as WrapSlotInfo).slotNo)
    }
}
