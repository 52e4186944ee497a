/*
 * Forwards the captured context and spring list to model.setAllSpringLane, so invoking it simply
 * runs that method in the calling coroutine.
 */
package com.ys.background.compose2.slotmanager

import android.content.Context
import com.ys.background.compose.slotmanager.WrapSlotInfo
import kotlinx.coroutines.CoroutineScope

/**
 * Coroutine body that passes the whole spring merge list to setAllSpringLane; the scope argument
 * is ignored.
 */
internal class SlotManagerViewModel2SetAllSpringLaneJob(
    private val model: SlotManagerViewModel2,
    private val context: Context,
    private val springMergeList: List<WrapSlotInfo>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Exceptions from setAllSpringLane are not caught here.
        model.setAllSpringLane(context,springMergeList)
    }
}
