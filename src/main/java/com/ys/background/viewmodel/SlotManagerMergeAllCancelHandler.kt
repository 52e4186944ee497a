/*
 * Completion handler that ties a Job's lifetime to another event by cancelling the job whenever it
 * is invoked.
 */
package com.ys.background.viewmodel

import kotlinx.coroutines.Job

/**
 * Cancels the job when the completion handler runs, whether or not a cause is passed.
 */
class SlotManagerMergeAllCancelHandler (private val job: Job) : (Throwable?) -> Unit{
    override fun invoke(cause: Throwable?) {
        job.cancel()
    }
}
