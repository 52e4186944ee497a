/*
 * Lets a cancellation callback stop a separately launched Job, anywhere a (Throwable?) -> Unit
 * handler is accepted.
 */
package com.ys.background.viewmodel

import kotlinx.coroutines.Job

/**
 * Cancels the job when the completion handler runs, whatever the cause.
 */
class SlotManagerSetAllBeltLaneCancelHandler (private val job: Job) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        job.cancel()
    }
}
