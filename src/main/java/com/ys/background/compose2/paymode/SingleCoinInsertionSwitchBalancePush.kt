/*
 * A suspend block meant to be passed to launch as the coroutine body. It shares sPayBalance with
 * whatever code stores the balance, so the push uses whatever that reference holds 50 ms after
 * launch.
 */
package com.ys.background.compose2.paymode

import com.ys.controller.mdb.MDB5ScreenController
import java.math.BigDecimal
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

// Waits briefly, then hands the current pay balance to the MDB screen controller
internal class SingleCoinInsertionSwitchBalancePush(
    private val sPayBalance: AtomicReference<BigDecimal?>
) : suspend (CoroutineScope) -> Unit {
    /**
     * setPayBalance runs on whichever dispatcher the caller launched this block with.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // delay is cancellable, so if the scope is cancelled within these 50 ms the balance is
        // never pushed.
        delay(50)
        // The balance is read after the delay, so a value stored meanwhile is the one sent; it may
        // be null.
        sPayBalance.get()?.let { MDB5ScreenController.setPayBalance(it) }
    }
}
