/*
 * Holds a context and a belt list and forwards both unchanged to model.setAllBeltLane when
 * invoked. All the behaviour, including any waiting, lives in that method.
 */
package com.ys.background.compose2.slotmanager

import android.content.Context
import com.ys.background.compose.slotmanager.WrapSlotInfo
import kotlinx.coroutines.CoroutineScope

/**
 * Adapts setAllBeltLane to the suspend (CoroutineScope) -> Unit shape so it can be passed where a
 * coroutine block is expected.
 */
internal class SlotManagerViewModel2SetAllBeltLaneJob(
    private val model: SlotManagerViewModel2,
    private val context: Context,
    private val beltMergeList: List<WrapSlotInfo>
) : suspend (CoroutineScope) -> Unit {

    /**
     * The scope argument is not used; the work runs in whatever coroutine calls this.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // Suspends for as long as setAllBeltLane does, and its exceptions propagate to the caller.
        model.setAllBeltLane(context, beltMergeList)
    }
}
