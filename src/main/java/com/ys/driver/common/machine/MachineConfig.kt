/*
 * Finds the config of the first cabinet whose enabled slot range holds a slot number.
 */
package com.ys.driver.common.machine

import com.ys.driver.common.cabinet.ICabinet
import com.ys.driver.common.cabinet.ICabinetConfig

/**
 * 机器配置。
 * 按货道号查找货道所属柜体的配置。
 */
class MachineConfig(private val cabinets: List<ICabinet>): IMachineConfig {

    override fun getCabinetConfig(slotNo:Int):ICabinetConfig? {
        cabinets.forEach {
            // Both bounds are inclusive, so slot 60 matches range 1–60; no match gives null.
            if (it.cabinetConfig.slotNoMinEnable <= slotNo
                && it.cabinetConfig.slotNoMaxEnable >= slotNo) return  it.cabinetConfig
        }
        return null
    }
}
