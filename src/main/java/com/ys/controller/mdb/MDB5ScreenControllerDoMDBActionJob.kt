/*
 * Sends one MDB action to the screen driver and hands the reply to onResult. The request map
 * carries OPT as optType and OPTTYPE as optValue or 0, and the request id is the current time in
 * milliseconds as text. After a successful optType 3, the controller's cash box info is cleared
 * with money before onResult runs.
 */
package com.ys.controller.mdb

import com.ys.logger.YsLog

import java.math.BigDecimal

import kotlinx.coroutines.CoroutineScope

internal class MDB5ScreenControllerDoMDBActionJob(
    private val optType: Int,
    private val optValue: Any?,
    private val money: BigDecimal?,
    private val onResult: (Map<Any, Any>?) -> Unit
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        MDB5ScreenController.initDriver()
        val data = HashMap<Any, Any>()
        // OPTTYPE defaults to 0 and is replaced only when optValue is non-null.
        data["OPT"] = optType
        data["OPTTYPE"] = 0

        if (optValue != null) {
            data["OPTTYPE"] = optValue
        }
        // If the driver is still null after initDriver, nothing is sent and onResult is never
        // called.
        MDB5ScreenController.driver?.doActionMDB5(System.currentTimeMillis().toString(), 0, true, data) {
            YsLog.getInstance().i("MDB5ScreenController", "doMDBAction optType=$optType optValue=$optValue result=$it")
            // Only a successful optType 3 clears the cash box info; money must be non-null in that
            // case or the callback throws.
            if (it?.get("iResultCode") == 0 && optType == 3) {
                MDB5ScreenController.clearCashBoxInfo(money!!)
            }
            // onResult receives the raw reply, with a null reply passed through unchanged.
            onResult(it as Map<Any, Any>?)
            true
        }
    }
}
