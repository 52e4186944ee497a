/*
 * Lets the setMDBParam call be launched as a coroutine job. The key, value, type text and onResult
 * callback are passed through unchanged, and the scope is unused.
 */
package com.ys.controller.mdb

import kotlinx.coroutines.CoroutineScope

/**
 * Runs setMDBParam (MDB5ScreenControllerSetMDBParam.kt) for MDB5ScreenController.setMDBParam.
 */
internal class MDB5ScreenControllerSetMDBParamJob(
    private val paramKey: String,
    private val paramValue: Any,
    private val type: String,
    private val onResult: (String) -> Unit
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        MDB5ScreenController.setMDBParam(paramKey, paramValue, type, onResult)
    }
}
