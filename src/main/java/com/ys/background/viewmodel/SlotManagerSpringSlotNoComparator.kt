/*
 * Orders slot entries by slotNo from smallest to largest, so sorting slots 5, 2, 9 gives 2, 5, 9.
 */
package com.ys.background.viewmodel

import com.ys.background.compose.slotmanager.WrapSlotInfo

class SlotManagerSpringSlotNoComparator() : Comparator<WrapSlotInfo> {
    /**
     * Sorts by slotNo in ascending order, matching the belt comparator.
     */
    override fun compare(o1: WrapSlotInfo, o2: WrapSlotInfo): Int {
        return compareValues(o1.slotNo, o2.slotNo) // 按 slotNo 升序
    }
}
