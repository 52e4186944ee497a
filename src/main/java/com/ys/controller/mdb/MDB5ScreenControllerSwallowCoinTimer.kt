/*
 * Acts as the swallow-coin countdown. After the configured number of minutes, it launches the
 * swallow-coin report on a fresh IO scope and clears the usable balance everywhere it is held.
 */
package com.ys.controller.mdb

import com.ys.logger.YsLog
import java.math.BigDecimal
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Waits for the swallow-coin time (in minutes), then resets the usable balance.
 */
internal class MDB5ScreenControllerSwallowCoinTimer(
    private val swallowCoinTime: Int
) : suspend (CoroutineScope) -> Unit {

    /**
     * Suspends until the timer elapses. If the job is cancelled during the delay, nothing below
     * runs and the balance is kept.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // Minutes to milliseconds via a Long literal, so the product does not overflow Int; 5
        // minutes gives 300000 ms.
        delay(swallowCoinTime * 60 * 1000L)
        // The report runs in its own IO scope, so it is not tied to this timer's job, and the
        // balance reset below does not wait for it to finish.
        CoroutineScope(Dispatchers.IO).launch(block = MDB5ScreenControllerReportSwallowCoinJob())
        YsLog.getInstance().i("MDB5ScreenController", "吞币时间到，重置可用余额")
        // All three balance holders are zeroed together so the card, the controller and the
        // observable amount stay consistent.
        MDB5ScreenController.getCashCardInfo()?.payBalance = BigDecimal("0.00")
        MDB5ScreenController.setPayBalance(BigDecimal("0.00"))
        MDB5ScreenController._canUserAmount.value = BigDecimal("0.00")
    }
}
