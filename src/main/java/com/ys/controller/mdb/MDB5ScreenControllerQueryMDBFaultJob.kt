/*
 * Sends a fault query command to the ysDriver obtained from YsManager and passes the reply's
 * dataMap to onResult. The command text is the fault string, sent with an empty second string and
 * an empty parameter map.
 */
package com.ys.controller.mdb

import com.ys.controller.manager.YsManager
import com.ys.logger.YsLog

import kotlinx.coroutines.CoroutineScope

internal class MDB5ScreenControllerQueryMDBFaultJob(
    private val fault: String,
    private val onResult: (Map<String, Any>?) -> Unit
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Fetches ysDriver from YsManager once and caches it; later calls reuse the stored
        // instance.
        if (MDB5ScreenController.ysDriver == null) {
            MDB5ScreenController.ysDriver = YsManager.getInstance().ysDriver
        }
        MDB5ScreenController.ysDriver?.reqDoDriverCommand(System.currentTimeMillis().toString(), 0, 0, 0, fault, "", LinkedHashMap<String, Any>()) { data ->
            @Suppress("UNCHECKED_CAST")
            val dataMap = data?.get("dataMap") as? MutableMap<String, Any>
            // The safe cast makes a missing or differently typed dataMap arrive as null rather
            // than throwing.
            YsLog.getInstance().i("MDB5ScreenController", "queryMDBFault= $dataMap")
            onResult(dataMap)
            true
        }
    }
}
