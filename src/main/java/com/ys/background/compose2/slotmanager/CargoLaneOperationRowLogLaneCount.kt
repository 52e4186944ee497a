/*
 * Wraps one debug log of the chosen lanes-per-layer option in a suspend function object, so it can
 * be launched as a coroutine block.
 */
package com.ys.background.compose2.slotmanager

import com.ys.logger.YsLog
import kotlinx.coroutines.CoroutineScope

/**
 * Suspend block that only logs the chosen count of lanes per layer; it changes no state.
 */
internal class CargoLaneOperationRowLogLaneCount(
    private val option: Int
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        YsLog.instance.d("SlotManager2", "显示每层的货道数量：$option")
    }
}
