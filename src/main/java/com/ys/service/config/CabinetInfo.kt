/*
 * Describes one cabinet as a mutable data class: index, type, enabled slot range and counts, layer
 * count and its boards, with numbers defaulting to -1.
 */
package com.ys.service.config

data class CabinetInfo(
    var cabIndex: Int=-1,
    var cabType: Int = -1,
    var minEnableSlotNo: Int=-1,
    var maxEnableSlotNo: Int=-1,
    var maxEnableSlotCount: Int=-1,
    var maxEnableCountPerLayer: Int=-1,
    var cabSlotBaseValue: Int=-1,
    var totalLayerCount: Int=-1,
    var boardList:List<BoardInfo> = emptyList()
)
