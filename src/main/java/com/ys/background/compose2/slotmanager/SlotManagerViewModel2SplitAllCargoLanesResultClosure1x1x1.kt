package com.ys.background.compose2.slotmanager

import kotlinx.coroutines.Job

/**
 * Completion callback that cancels the captured job whether the cause is null or an error.
 */
internal class SlotManagerViewModel2SplitAllCargoLanesResultClosure1x1x1(private val job: Job) : (Throwable?) -> Unit {
    override fun invoke(it: Throwable?) {
        job.cancel()
    }
}
