/*
 * Holds a commodity together with a list of SlotInfo; both default to null.
 */
package com.ys.db.model

import com.ys.db.entity.Commodity
import com.ys.db.entity.SlotInfo

data class CommoditySlotList(
    var commodity: Commodity? = null,
    var slotInfoList: List<SlotInfo>? = null
)
