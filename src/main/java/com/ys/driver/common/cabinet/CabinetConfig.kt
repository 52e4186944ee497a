package com.ys.driver.common.cabinet

/**
 * Slot and layer layout for one cabinet. Both maxEnableSlotCount and maxEnableCountPerLayer must
 * be non-zero, or the slot arithmetic throws ArithmeticException.
 */
class CabinetConfig (
    private val cabinetIndex: Int = 0,
    private val maxEnableSlotCount: Int = 100,
    private val maxEnableCountPerLayer: Int = 10,
    private val mainBoardId: Int = 0,
    private val slotNoMinEnable: Int = 1,
    private val slotNoMaxEnable: Int = 100,
    private val slotBaseValue: Int = 0,
    private val totalLayer: Int = 6 // 总层数
    ) : ICabinetConfig {
    override fun getCabinetIndex(): Int {
        return cabinetIndex
    }
    override fun getSlotNoMaxEnable(): Int {
        return slotNoMaxEnable
    }

    override fun getSlotNoMinEnable(): Int {
        return slotNoMinEnable
    }
    override fun getSlotBaseValue(): Int {
        return slotBaseValue
    }
    override fun getMainBoardId(): Int {
        return mainBoardId
    }

    /**
     * Wraps slot numbers into one cabinet's range. With a limit of 100, slot 205 gives 5 and slot
     * 100 gives 0.
     */
    override fun getSlotAddr(slotNo :Int): Int {
        return slotNo % maxEnableSlotCount
    }
    /**
     * Zero-based layer number for slots numbered from 1. With 10 per layer, slots 1–9 give 0 and
     * slot 10 also gives 0 (a multiple, so 10/10−1), while slot 11 gives 1. Slot 0 gives −1.
     */
    override fun getLayerNo(slotNo: Int): Int {
        return when {
            slotNo % maxEnableCountPerLayer == 0 ->  slotNo / maxEnableCountPerLayer -1
            else -> {
                slotNo / maxEnableCountPerLayer
            }
        }
    }

    override fun getTotalLayer(): Int {
        return totalLayer
    }

    override fun getMaxEnableCountPerLayer(): Int {
        return maxEnableCountPerLayer
    }
}
