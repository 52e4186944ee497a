package com.ys.background.viewmodel

import kotlinx.coroutines.Job

/**
 * Cancels the job when the completion handler runs, whatever the cause.
 */
class SlotManagerViewModelSetAllBeltLaneResultClosure1x1x1 (private val job: Job) : (Throwable?) -> Unit {
    override fun invoke(p1: Throwable?) {
        job.cancel()
    }
}
