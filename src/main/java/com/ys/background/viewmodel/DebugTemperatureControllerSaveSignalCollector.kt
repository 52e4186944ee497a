/*
 * Flow collector on the shared save signal. On 84 it saves the temperature controller parameters
 * through the model, using the YsAppCommon instance, and then resets the shared signal.
 */
package com.ys.background.viewmodel

import com.ys.andoid.ChannelDataFlow
import com.ys.controller.common.YsAppCommon

import kotlinx.coroutines.flow.FlowCollector

/**
 * Collects save signals; only value 84 triggers a save, and every other value is ignored.
 */
internal class DebugTemperatureControllerSaveSignalCollector(private val model: DebugTemperatureControllerViewModel) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        when (value) {
            84 -> {
                model.saveParams(YsAppCommon.getInstance())
                // Reset to 0 after saving so the same 84 signal does not trigger a second save.
                ChannelDataFlow.get_saveDate().value = 0
            }
        }
    }
}
