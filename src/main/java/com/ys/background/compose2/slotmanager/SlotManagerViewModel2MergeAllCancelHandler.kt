/*
 * Wraps one Job as a (Throwable?) -> Unit callback, so it can be passed wherever a completion or
 * cancellation handler is accepted.
 */
package com.ys.background.compose2.slotmanager

import kotlinx.coroutines.Job

internal class SlotManagerViewModel2MergeAllCancelHandler(
    private val job: Job
) : (Throwable?) -> Unit {
    /**
     * Any completion, normal or failed, cancels the captured job.
     */
    override fun invoke(cause: Throwable?) {
        job.cancel()
    }
}
