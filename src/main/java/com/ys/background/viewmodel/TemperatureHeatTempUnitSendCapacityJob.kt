/*
 * Runs as a suspend block whose only work is to push the current capacity to the server. The scope
 * argument is not used.
 */
package com.ys.background.viewmodel

import com.ys.controller.server.capacity.CapacityRepository
import kotlinx.coroutines.CoroutineScope

internal class TemperatureHeatTempUnitSendCapacityJob : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Pushes the current capacity to the server after the temperature unit changes.
        CapacityRepository.instance.sendCapacity2Server()
    }
}
