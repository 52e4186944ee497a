/*
 * Clears the controller's usable money once the swallow-coin period, given in minutes, has passed;
 * cancelling the job during the delay leaves the money untouched.
 */
package com.ys.controller.mdb

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

// 延时清除可用金额
internal class MDBControllerClearCanUserMoneyTimer(
    private val swallowCoinTime: Int,
    private val controller: MDBController
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {

        // swallowCoinTime is in minutes; for example 2 gives a delay of 2 * 60 * 1000 = 120000 ms.
        delay(swallowCoinTime * 60 * 1000L)

        //吞币时间结束
        controller.clearCanUserMoney()
    }
}
