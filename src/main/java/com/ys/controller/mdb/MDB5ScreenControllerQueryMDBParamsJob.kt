/*
 * Queries one MDB parameter from the screen driver by putting paramType under CHMDBP, and forwards
 * the raw reply, logged with the type, to onResult.
 */
package com.ys.controller.mdb

import com.ys.logger.YsLog

import kotlinx.coroutines.CoroutineScope

internal class MDB5ScreenControllerQueryMDBParamsJob(
    private val paramType: Int,
    private val onResult: (Map<Any, Any>?) -> Unit
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        MDB5ScreenController.initDriver()
        val params = HashMap<Any, Any>()
        // CHMDBP carries the parameter type to query; the raw reply is passed to onResult
        // unchanged.
        params["CHMDBP"] = paramType

        // If the driver is still null after initDriver, nothing is sent and onResult never runs.
        MDB5ScreenController.driver?.queryParamsMDB5(System.currentTimeMillis().toString(), 0, params) {
            YsLog.getInstance().i("MDB5ScreenController", "queryMDBParams paramType=$paramType result=$it")
            onResult(it as Map<Any, Any>?)
            true
        }
    }
}
