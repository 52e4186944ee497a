/*
 * Wraps the view model's full-lane spring and lift save as a suspend (CoroutineScope) -> Unit
 * value usable as a coroutine block; the list given at construction is passed on as is and the
 * scope is ignored.
 */
package com.ys.background.viewmodel

import android.content.Context
import com.ys.background.compose.slotmanager.WrapSlotInfo
import kotlinx.coroutines.CoroutineScope

class SlotManagerRunSetAllSpringLane(
    private val viewModel: SlotManagerViewModel,
    private val context: Context,
    private val springMergeList: MutableList<WrapSlotInfo>) : suspend (CoroutineScope) -> Unit {
    /**
     * Stores the merged list in full-lane mode for both spring and lift lanes.
     */
    override suspend fun invoke(scope: CoroutineScope){
        //执行弹簧和升降的全货道模式存入
        viewModel.setAllSpringLane(context, springMergeList)
    }
}
