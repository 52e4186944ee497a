/*
 * Collects integer signals from a flow. On the value 31 it saves the work status as false through
 * the view model, using the app-wide context, and then resets the shared save flag so the signal
 * does not stay set.
 */
package com.ys.background.viewmodel

import com.ys.andoid.ChannelDataFlow
import com.ys.controller.common.YsAppCommon
import kotlinx.coroutines.flow.FlowCollector

internal class TemperatureHeatSaveSignalCollector(private val model: TemperatureHeatViewModel2) :
    FlowCollector<Int> {
    /**
     * Only the value 31 acts; every other emitted value is ignored.
     */
    override suspend fun emit(value: Int) {
        if (value == 31) {
            val context = YsAppCommon.instance
            model.saveWorkStatus(context,false)
            // Resets the shared save flag to 0 after the work status is saved as false.
            ChannelDataFlow.get_saveDate().value = 0
        }
    }
}
