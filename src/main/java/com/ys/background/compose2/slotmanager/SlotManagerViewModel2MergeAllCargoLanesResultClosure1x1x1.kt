package com.ys.background.compose2.slotmanager

import kotlinx.coroutines.Job

internal class SlotManagerViewModel2MergeAllCargoLanesResultClosure1x1x1(
    private val job: Job
) : (Throwable?) -> Unit {
    /**
     * Any completion, normal or failed, cancels the captured job.
     */
    override fun invoke(it: Throwable?) {
        job.cancel()
    }
}
