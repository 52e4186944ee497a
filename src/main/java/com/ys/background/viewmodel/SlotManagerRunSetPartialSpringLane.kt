/*
 * Lets the partial-lane spring and lift save run as a coroutine block by implementing suspend
 * (CoroutineScope) -> Unit; it keeps the view model, context and merged list given at construction
 * and forwards them on invoke.
 */
package com.ys.background.viewmodel

import android.content.Context
import com.ys.background.compose.slotmanager.WrapSlotInfo
import kotlinx.coroutines.CoroutineScope

class SlotManagerRunSetPartialSpringLane(
    private val viewModel: SlotManagerViewModel,
    private val context: Context,
    private val springMergeList: MutableList<WrapSlotInfo>) : suspend (CoroutineScope) -> Unit {
    /**
     * Stores the merged list in partial-lane mode for both spring and lift lanes, and suspends
     * until the view model returns.
     */
    override suspend fun invoke(scope: CoroutineScope){
        //执行弹簧和升降的部分货道模式存入
        viewModel.setPartialSpringLane(context, springMergeList)
    }
}
