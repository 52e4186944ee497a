/*
 * Listens to an integer signal and, on a match, calls the shop view model's save with
 * YsAppCommon.instance and false. Every other value is ignored and causes no side effects.
 */
package com.ys.background.viewmodel

import com.ys.andoid.ChannelDataFlow
import com.ys.controller.common.YsAppCommon

import kotlinx.coroutines.flow.FlowCollector

internal class ReplenishShopSaveSignalCollector(val model: ReplenishShopViewModel2) : FlowCollector<Int> {

    override suspend fun emit(value: Int) {
        // Only the value 15 triggers a save; the channel is then reset to 0 so the same signal is
        // not handled twice.
        if (value == 15) {
            model.save(YsAppCommon.instance, false)
            ChannelDataFlow.get_saveDate().value = 0
        }
    }
}
