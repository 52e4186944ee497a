/*
 * Suspends on the same CapacityRepository upload with no error handling, so a thrown exception
 * propagates to the launching scope.
 */
package com.ys.background.viewmodel

import com.ys.controller.server.capacity.CapacityRepository

import kotlinx.coroutines.CoroutineScope

/**
 * Same body as DebugTemperatureControllerSendCapacityInCoolingMode; both only call sendCapacity2Server.
 */
internal class DebugTemperatureControllerSendCapacityInOtherMode : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        CapacityRepository.getInstance().sendCapacity2Server()
    }
}
