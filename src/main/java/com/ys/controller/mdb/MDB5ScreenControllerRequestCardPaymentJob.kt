/*
 * Starts a card payment on the MDB reader for one slot, order, pay time and amount, and forwards
 * the reader's raw result to onResult.
 */
package com.ys.controller.mdb

import com.ys.tools.utils.SnowFlakes

import kotlinx.coroutines.CoroutineScope

internal class MDB5ScreenControllerRequestCardPaymentJob(
    private val slotNo: Int,
    private val curOrderNo: String,
    private val payTime: Int,
    private val amount: String,
    private val onResult: (Map<Any, Any>?) -> Unit
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // initDriver runs before the blocked-card check, so the driver is prepared even when no
        // payment is requested.
        MDB5ScreenController.initDriver()
        // When card payment is blocked, this returns early and onResult is never called, so
        // callers must not wait on it.
        if (MDB5ScreenController.isCardCannotPay()) return
        // Each request gets a new SnowFlakes id alongside the caller's order number.
        MDB5ScreenController.driver?.reqPay(slotNo, "Card5Inch", SnowFlakes.getId().toString(), curOrderNo, payTime, amount, null) { result ->
            onResult(result as Map<Any, Any>?)
            true
        }
    }
}
