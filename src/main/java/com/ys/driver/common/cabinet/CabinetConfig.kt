/*
 * Maps slot numbers to addresses and zero-based layer numbers using per-cabinet limits, which
 * default to 100 slots and 10 slots per layer.
 */
package com.ys.driver.common.cabinet

class CabinetConfig (
    override val cabinetIndex: Int = 0,
    private val maxEnableSlotCount: Int = 100,
    override val maxEnableCountPerLayer: Int = 10,
    override val mainBoardId: Int = 0,
    override val slotNoMinEnable: Int = 1,
    override val slotNoMaxEnable: Int = 100,
    override val slotBaseValue: Int = 0,
    override val totalLayer: Int = 6 // 总层数
    ) : ICabinetConfig {


    /**
     * With the defaults, slot 105 gives address 5 and slot 100 gives address 0.
     */
    override fun getSlotAddr(slotNo :Int): Int {
        return slotNo % maxEnableSlotCount
    }
    /**
     * A slot number that is an exact multiple of the layer size stays in the lower layer: slot 10
     * gives layer 0, and slot 11 gives layer 1.
     */
    override fun getLayerNo(slotNo: Int): Int {
        return when {
            slotNo % maxEnableCountPerLayer == 0 ->  slotNo / maxEnableCountPerLayer -1
            else -> {
                slotNo / maxEnableCountPerLayer
            }
        }
    }


}
