/*
 * Turns the partial-lane belt save into a suspend (CoroutineScope) -> Unit value that a coroutine
 * builder can run directly, finishing when setPartialBeltLane returns; the scope argument is
 * unused.
 */
package com.ys.background.viewmodel

import android.content.Context
import com.ys.background.compose.slotmanager.WrapSlotInfo
import kotlinx.coroutines.CoroutineScope

class SlotManagerRunSetPartialBeltLane(
    private val viewModel: SlotManagerViewModel,
    private val context: Context,
    private val beltMergeList: MutableList<WrapSlotInfo>
    ) : suspend (CoroutineScope) -> Unit {
    /**
     * Same as the full-lane version, but the merged belt list is stored in partial-lane mode.
     */
    override suspend fun invoke(scope: CoroutineScope){
        //执行皮带的部分货道模式存入
        viewModel.setPartialBeltLane(context, beltMergeList)
    }
}
