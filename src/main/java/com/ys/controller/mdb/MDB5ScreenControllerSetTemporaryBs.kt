/*
 * After 30 seconds, asks the driver to return a bill that is still held and resets the held-bill
 * state.
 */
package com.ys.controller.mdb

import com.ys.logger.YsLog
import com.ys.tools.utils.SnowFlakes
import java.math.BigDecimal
import kotlinx.coroutines.delay

//暂存30s后未取走，执行驶退操作
suspend fun MDB5ScreenController.setTemporaryBs(temporaryBs:BigDecimal) {
    delay(30_000)

    // This checks the live flow rather than temporaryBs, and a value of zero or below sends
    // nothing.
    if (_temporaryBsFlow.value <= BigDecimal.ZERO) {
        YsLog.instance.d("MDB5ScreenController", "纸币暂存余额_temporaryBsFlow=$temporaryBs,30s后退暂存不执行")
        return
    }

    driver?.reqTemporaryBillOut(
        SnowFlakes.getId().toString(),
        null,
        { status ->
            YsLog.instance.i("aaa", "纸币暂存拒收：$status")
            // The reset happens only once the driver calls back.
            _temporaryBsFlow.value = BigDecimal.ZERO
            _hasTemporaryStore.value = false
            getCashCardInfo()?.temporaryBs = BigDecimal.ZERO
            true
        }
    )
}
