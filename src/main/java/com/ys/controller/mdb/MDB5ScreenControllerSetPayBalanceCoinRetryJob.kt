/*
 * Launches setPayBalanceCoinRetry as a coroutine job with the limit, balance and result code text
 * passed through unchanged; the scope argument is not used.
 */
package com.ys.controller.mdb

import java.math.BigDecimal
import kotlinx.coroutines.CoroutineScope

/**
 * Balance below the single-insertion limit and the coin acceptor answered 1: enable it once more.
 */
internal class MDB5ScreenControllerSetPayBalanceCoinRetryJob(
    private val singleCoinInsertionValue: Int,
    private val balance: BigDecimal,
    private val resultCode: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        MDB5ScreenController.setPayBalanceCoinRetry(singleCoinInsertionValue, balance, resultCode)
    }
}
