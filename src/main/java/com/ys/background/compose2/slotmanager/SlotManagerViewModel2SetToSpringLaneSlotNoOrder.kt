/*
 * Sort order for slot lists built on compareValues, which gives a negative, zero or positive
 * result; slots 3 and 7, for example, give a negative value.
 */
package com.ys.background.compose2.slotmanager

import com.ys.background.compose.slotmanager.WrapSlotInfo
import java.util.Comparator

/**
 * Orders slot infos by ascending slotNo; a non-WrapSlotInfo element throws ClassCastException at
 * the cast.
 */
class SlotManagerViewModel2SetToSpringLaneSlotNoOrder <T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        return compareValues((o1 as WrapSlotInfo).slotNo, (o2 as WrapSlotInfo).slotNo)
    }
}
