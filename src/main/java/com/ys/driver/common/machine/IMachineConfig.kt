package com.ys.driver.common.machine

import com.ys.driver.common.cabinet.ICabinetConfig

/**
 * 机器配置接口。
 */
interface IMachineConfig {
    /**
     * 获取配置。
     * @param slotNo 货道号
     * @return 返回该货道所属柜体的ICabinetConfig对象，找不到时返回null。
     */
    fun getCabinetConfig(slotNo:Int):ICabinetConfig?
}
