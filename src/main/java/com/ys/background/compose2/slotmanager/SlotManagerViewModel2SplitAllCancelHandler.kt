/*
 * Invoked with the cause of a wait's end. It ignores the cause and cancels the job that issued the
 * driver call.
 */
package com.ys.background.compose2.slotmanager

import kotlinx.coroutines.Job

/**
 * Completion callback that cancels the captured job whether the cause is null or an error.
 */
internal class SlotManagerViewModel2SplitAllCancelHandler(private val job: Job) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        job.cancel()
    }
}
