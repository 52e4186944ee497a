/*
 * Wraps one call as a suspend lambda so it can be launched in a coroutine. Invoking it suspends
 * until setPartialSpringLane on the view model returns, using the context and merge list fixed at
 * construction.
 */
package com.ys.background.compose2.slotmanager

import android.content.Context
import com.ys.background.compose.slotmanager.WrapSlotInfo
import kotlinx.coroutines.CoroutineScope

/**
 * Coroutine body that passes the spring merge list to setPartialSpringLane; the scope argument is
 * unused.
 */
internal class SlotManagerViewModel2SetPartialSpringLaneJob(private val model: SlotManagerViewModel2,private val context: Context,private val springMergeList: List<WrapSlotInfo>) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        model.setPartialSpringLane(context,springMergeList)
    }
}
