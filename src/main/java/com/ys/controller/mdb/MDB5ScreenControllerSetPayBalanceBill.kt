/*
 * After 100 ms, sends the fixed value "0000" as the bill enable setting and logs the result code
 * with the given amounts.
 */
package com.ys.controller.mdb

import com.ys.logger.YsLog
import java.math.BigDecimal
import kotlinx.coroutines.delay

suspend fun MDB5ScreenController.setPayBalanceBill(singleCoinInsertionValue:Int ,balance:BigDecimal) {
    delay(100)//停留一段时间
    setBillEnableParam("0000") { resultCode ->
        YsLog.instance.i("MDB5ScreenController", "纸币器禁能重试 达到累计投币最大金额: $singleCoinInsertionValue  余额：$balance  resultCode=$resultCode")
    }
}
