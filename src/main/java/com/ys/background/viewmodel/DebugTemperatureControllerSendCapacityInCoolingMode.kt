/*
 * Suspends until CapacityRepository's sendCapacity2Server returns. It has no error handling, so
 * any exception reaches the launching scope.
 */
package com.ys.background.viewmodel

import com.ys.controller.server.capacity.CapacityRepository

import kotlinx.coroutines.CoroutineScope

/**
 * Coroutine body that pushes capacity to the server; it ignores the scope it is given.
 */
internal class DebugTemperatureControllerSendCapacityInCoolingMode : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        CapacityRepository.getInstance().sendCapacity2Server()
    }
}
