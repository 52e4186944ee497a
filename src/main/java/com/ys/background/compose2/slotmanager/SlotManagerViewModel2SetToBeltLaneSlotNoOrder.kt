/*
 * Comparator for sorting slot lists by number. Equal slot numbers return 0, so a stable sort such
 * as sortedWith keeps their input order.
 */
package com.ys.background.compose2.slotmanager

import com.ys.background.compose.slotmanager.WrapSlotInfo
import java.util.Comparator

/**
 * Orders slot infos by ascending slotNo; any element that is not a WrapSlotInfo fails the cast
 * with ClassCastException.
 */
class SlotManagerViewModel2SetToBeltLaneSlotNoOrder<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        return compareValues((o1 as WrapSlotInfo).slotNo, (o2 as WrapSlotInfo).slotNo)
    }
}
