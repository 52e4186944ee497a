/*
 * After 100 ms, sends the fixed value "0000" as the coin enable setting, then logs.
 */
package com.ys.controller.mdb

import com.ys.logger.YsLog
import java.math.BigDecimal
import kotlinx.coroutines.delay

suspend fun MDB5ScreenController.setPayBalanceCoin(singleCoinInsertionValue:Int ,balance:BigDecimal,resultCode:String) {
    delay(100)//停留一段时间
    // The logged resultCode is the caller's argument, and the callback's own value is unused.
    setCoinEnableParam("0000") {
        YsLog.instance.i(
            "MDB5ScreenController",
            "硬币器禁能重试 达到累计投币最大金额: $singleCoinInsertionValue  余额：$balance  resultCode=$resultCode"
        )
    }
}
