/*
 * Response that pairs a type code with a list of slot links.
 */
package com.ys.controller.server.slot

class RemoteOperaSlotResBean (
    val slotInfo: List<SlotInfo>,
    val type: Int
) {
    /**
     * Each entry links slot to connectSlot.
     */
    class SlotInfo(
        val slot: Int,
        val connectSlot: Int
     )
}
