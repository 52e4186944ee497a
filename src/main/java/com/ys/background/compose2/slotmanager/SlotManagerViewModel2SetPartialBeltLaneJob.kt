/*
 * Forwards the captured context and belt list to model.setPartialBeltLane, so invoking it runs
 * that method in the calling coroutine.
 */
package com.ys.background.compose2.slotmanager

import android.content.Context
import com.ys.background.compose.slotmanager.WrapSlotInfo
import kotlinx.coroutines.CoroutineScope

/**
 * Coroutine body that hands the belt merge list to setPartialBeltLane; the scope argument is
 * unused, so the list is passed exactly as captured.
 */
internal class SlotManagerViewModel2SetPartialBeltLaneJob(
    private val model: SlotManagerViewModel2,
    private val context: Context,
    private val beltMergeList: List<WrapSlotInfo>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Suspends as long as setPartialBeltLane does and lets its exceptions through.
        model.setPartialBeltLane(context, beltMergeList)
    }
}
