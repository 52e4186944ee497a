/*
 * After 100 ms, re-applies the stored bill enable data and logs the result with the given amounts.
 */
package com.ys.controller.mdb

import com.ys.logger.YsLog
import com.ys.service.config.YsDataManager
import java.math.BigDecimal
import kotlinx.coroutines.delay

suspend fun MDB5ScreenController.setPayBalanceBillRetry(singleCoinInsertionValue:Int ,balance:BigDecimal) {
    delay(100)//停留一段时间
    // This value is read after the delay, so a change made during the wait is the one sent.
    val enableDataBill = YsDataManager.getEnableDataBill()
    setBillEnableParam(enableDataBill) { resultCode ->
        YsLog.instance.i(
            "MDB5ScreenController",
            "纸币器使能重试 未达到累计投币最大金额: $singleCoinInsertionValue  余额：$balance  resultCode=$resultCode"
        )
    }
}
