/*
 * Mirrors the cash card's can-give balance flow into MDB5ScreenController._changeMoneyAmount and
 * logs each value; the job does not return while collection runs.
 */
package com.ys.controller.mdb

import com.ys.logger.YsLog
import com.ys.service.ICashCardInfo

import kotlinx.coroutines.CoroutineScope

internal class MDB5ScreenControllerChangeAmountCollector(
    private val cashCardInfo: ICashCardInfo
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Collects for as long as the launching scope lives; every emitted balance overwrites
        // _changeMoneyAmount, so the latest value wins.
        cashCardInfo.canGiveBalanceFlow.collect { value ->
            MDB5ScreenController._changeMoneyAmount.value = value
            YsLog.getInstance().i("MDB5ScreenController", "CashCardInfo监听到可找零金额变化: $value")
        }
    }
}
