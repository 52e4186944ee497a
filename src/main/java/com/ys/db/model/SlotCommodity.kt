/*
 * Pairs one SlotInfo with one Commodity; both fields default to null.
 */
package com.ys.db.model

import com.ys.db.entity.Commodity
import com.ys.db.entity.SlotInfo

data class SlotCommodity(
    var slotInfo: SlotInfo? = null,
    var commodity: Commodity? = null
)
