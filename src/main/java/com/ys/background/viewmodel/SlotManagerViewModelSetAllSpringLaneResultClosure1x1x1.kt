package com.ys.background.viewmodel

import kotlinx.coroutines.Job

/**
 * Completion handler that cancels the given job whenever it fires, with or without a cause.
 */
class SlotManagerViewModelSetAllSpringLaneResultClosure1x1x1(val job: Job) : (Throwable?) -> Unit {
    override fun invoke(it: Throwable?) {
        job.cancel()
    }
}
