/*
 * Gives a cancellation or completion callback a way to stop one launched Job through a
 * (Throwable?) -> Unit value.
 */
package com.ys.background.viewmodel

import kotlinx.coroutines.Job

/**
 * Completion handler that cancels the given job whenever it fires, with or without a cause.
 */
class SlotManagerSetAllSpringLaneCancelHandler(val job: Job) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        job.cancel()
    }
}
