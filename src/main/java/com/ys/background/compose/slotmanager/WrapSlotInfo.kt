/*
 * Wraps one slot's layer, number and entity with mutable selection, merge link, split flag and
 * code-check result.
 */
package com.ys.background.compose.slotmanager

import com.ys.db.entity.SlotInfo

data class WrapSlotInfo(
    val layer: Int,
    val slotNo: Int,
    var slotInfo: SlotInfo,
    var select: Boolean = false,
    var merge: WrapSlotInfo? = null, //合并上格 一开始上下合并 再准备上下合并
    var split: Boolean = false, //主动合并过
    var number: String? = null //码盘结果检测
)
