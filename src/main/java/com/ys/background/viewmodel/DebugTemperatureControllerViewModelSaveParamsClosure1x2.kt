package com.ys.background.viewmodel

import com.ys.controller.server.capacity.CapacityRepository

import kotlinx.coroutines.CoroutineScope

/**
 * Same body as the 1x1 variant; both only call sendCapacity2Server.
 */
internal class DebugTemperatureControllerViewModelSaveParamsClosure1x2 : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        CapacityRepository.getInstance().sendCapacity2Server()
    }
}
