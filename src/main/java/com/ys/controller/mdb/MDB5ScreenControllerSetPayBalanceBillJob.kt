/*
 * Lets setPayBalanceBill be launched as a coroutine job, with the single-insertion limit and
 * current balance passed through unchanged.
 */
package com.ys.controller.mdb

import java.math.BigDecimal
import kotlinx.coroutines.CoroutineScope

/**
 * Balance at the single-insertion limit and the bill acceptor answered 1: disable it once more.
 */
internal class MDB5ScreenControllerSetPayBalanceBillJob(
    private val singleCoinInsertionValue: Int,
    private val balance: BigDecimal
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        MDB5ScreenController.setPayBalanceBill(singleCoinInsertionValue, balance)
    }
}
