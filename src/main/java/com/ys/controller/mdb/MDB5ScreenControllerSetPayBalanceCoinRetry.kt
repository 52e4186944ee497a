/*
 * After 100 ms, re-applies the stored coin enable data and logs the amounts when the driver calls
 * back.
 */
package com.ys.controller.mdb

import com.ys.logger.YsLog
import com.ys.service.config.YsDataManager
import java.math.BigDecimal
import kotlinx.coroutines.delay

suspend fun MDB5ScreenController.setPayBalanceCoinRetry(singleCoinInsertionValue:Int ,balance:BigDecimal,resultCode:String) {
    delay(100)//停留一段时间
    val enableDataCoin = YsDataManager.getEnableDataCoin()
    // The logged resultCode is the caller's parameter, not the callback's argument.
    setCoinEnableParam(enableDataCoin) {
        YsLog.instance.i(
            "MDB5ScreenController",
            "硬币器使能重试 未达到累计投币最大金额: $singleCoinInsertionValue  余额：$balance  resultCode=$resultCode"
        )
    }
}
