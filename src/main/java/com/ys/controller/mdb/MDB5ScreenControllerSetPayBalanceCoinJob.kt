/*
 * Launches setPayBalanceCoin as a coroutine job, passing the limit, the balance and the coin
 * acceptor's result code text through unchanged.
 */
package com.ys.controller.mdb

import java.math.BigDecimal
import kotlinx.coroutines.CoroutineScope

/**
 * Balance at the single-insertion limit and the coin acceptor answered 1: disable it once more.
 */
internal class MDB5ScreenControllerSetPayBalanceCoinJob(
    private val singleCoinInsertionValue: Int,
    private val balance: BigDecimal,
    private val resultCode: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        MDB5ScreenController.setPayBalanceCoin(singleCoinInsertionValue, balance, resultCode)
    }
}
