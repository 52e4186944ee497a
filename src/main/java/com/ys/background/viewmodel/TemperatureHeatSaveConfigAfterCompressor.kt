/*
 * Runs as a suspend block in a coroutine: it writes compressMode and the current temp value to the
 * operate config file through the view model, then pushes capacity to the server. temp is read
 * when the block runs, not when it is built.
 */
package com.ys.background.viewmodel

import com.ys.controller.server.capacity.CapacityRepository
import kotlinx.coroutines.CoroutineScope
import java.util.concurrent.atomic.AtomicReference

internal class TemperatureHeatSaveConfigAfterCompressor(
    private val model: TemperatureHeatViewModel2,
    private val compressMode: Int,
    private val temp: AtomicReference<Int?>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // temp must hold a value by now; a null throws before anything is sent.
        model.saveToOperateConfigFile(compressMode, temp.get()!!)
        // The config file is written first so the server receives the updated state.
        CapacityRepository.instance.sendCapacity2Server()
    }
}
