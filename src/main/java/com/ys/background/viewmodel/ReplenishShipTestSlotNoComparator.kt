/*
 * Comparator over ShipTestBean that reads only the nested slotInfo's slotNo. Entries with equal
 * slot numbers compare as equal.
 */
package com.ys.background.viewmodel

import com.ys.background.bean.ShipTestBean

class ReplenishShipTestSlotNoComparator : Comparator<ShipTestBean> {

    override fun compare(o1: ShipTestBean, o2: ShipTestBean): Int {
        // Batch test shipments run in ascending slot number order.
        return compareValues(o1.slotInfo.slotNo, o2.slotInfo.slotNo)
    }
}
