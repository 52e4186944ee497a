/*
 * Adapts the view model's full-lane belt save into a suspend (CoroutineScope) -> Unit value, so it
 * can be handed to a coroutine builder as its block; the scope parameter is not read.
 */
package com.ys.background.viewmodel

import android.content.Context
import com.ys.background.compose.slotmanager.WrapSlotInfo
import kotlinx.coroutines.CoroutineScope

class SlotManagerRunSetAllBeltLane(
    private val viewModel: SlotManagerViewModel,
    private val context: Context,
    private val beltMergeList: MutableList<WrapSlotInfo>) : suspend (CoroutineScope) -> Unit {
    /**
     * Stores the whole merged belt list in full-lane mode and suspends until the view model
     * returns.
     */
    override suspend fun invoke(scope: CoroutineScope){
        //执行皮带的全货道模式存入
        viewModel.setAllBeltLane(context, beltMergeList)
    }
}
