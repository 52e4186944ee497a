/*
 * Describes one cabinet's enabled slot range, layer layout, main board ID and slot offset, and
 * turns a slot number into its address or layer number.
 */
package com.ys.driver.common.cabinet

/**
 * 柜体配置接口
 */
interface ICabinetConfig {
    /**
     * 最小启用货道
     */
    val slotNoMinEnable:Int

    /**
     * 最大启用货道
     */
    val slotNoMaxEnable:Int

    /**
     * 单层最大货道个数
     */
    val maxEnableCountPerLayer:Int

    /**
     * 总层数
     */
    val totalLayer:Int

    /**
     * 主板ID
     */
    val mainBoardId:Int

    /**
     * 柜体索引。
     */
    val cabinetIndex:Int

    /**
     * 货道值偏移量
     */
    val slotBaseValue:Int

    fun getSlotAddr(slotNo:Int):Int

    fun getLayerNo(slotNo: Int): Int
}
