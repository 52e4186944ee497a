/*
 * Launches setPayBalanceBillRetry as a coroutine job, passing the single-insertion limit and
 * balance through unchanged and ignoring the scope.
 */
package com.ys.controller.mdb

import java.math.BigDecimal
import kotlinx.coroutines.CoroutineScope

/**
 * Balance below the single-insertion limit and the bill acceptor answered 1: enable it once more.
 */
internal class MDB5ScreenControllerSetPayBalanceBillRetryJob(
    private val singleCoinInsertionValue: Int,
    private val balance: BigDecimal
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        MDB5ScreenController.setPayBalanceBillRetry(singleCoinInsertionValue, balance)
    }
}
