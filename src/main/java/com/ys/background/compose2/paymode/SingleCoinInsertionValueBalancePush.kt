/*
 * Coroutine body for launch; it holds only the shared AtomicReference and no copy of the balance.
 */
package com.ys.background.compose2.paymode

import com.ys.controller.mdb.MDB5ScreenController
import java.math.BigDecimal
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * Pushes the balance 50 ms after launch, reading it then rather than when this object was built;
 * null passes through.
 */
internal class SingleCoinInsertionValueBalancePush(
    private val sPayBalance: AtomicReference<BigDecimal?>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // delay is cancellable, so cancelling the launching scope within these 50 ms skips the
        // push.
        delay(50)
        sPayBalance.get()?.let { MDB5ScreenController.setPayBalance(it) }
    }
}
