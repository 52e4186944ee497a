/*
 * Wraps a launched Job in a (Throwable?) -> Unit value so that a cancellation or completion
 * callback can stop it.
 */
package com.ys.background.viewmodel

import kotlinx.coroutines.Job

class SlotManagerSplitAllCancelHandler(private val job: Job) : (Throwable?) -> Unit {

    /**
     * The job is cancelled whatever the cause, including a null throwable.
     */
    override fun invoke(throwable: Throwable?) {
        job.cancel()
    }
}
