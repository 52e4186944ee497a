/*
 * Holds one change-box and coin-box report: a transaction id, each box's total in yuan, and
 * per-denomination counts in the nested PagerCount and CoinCount lists. TransactionRepository
 * fills and sends it.
 */
package com.ys.controller.server.transaction

import com.ys.controller.server.BaseReqBean
import java.math.BigDecimal

/**
 * desc: 找零和投币盒上报
 */
class CashAmountBoxReqBean(
    //交易id
    val TransId: String,
    //找零箱总金额(元)
    val PagerAmount: BigDecimal,
    //找零箱币值明细
    val Pager: MutableList<PagerCount>,
    //投币盒总金额(元)
    val CoinAmount: BigDecimal,
    //投币盒币值明细
    val Coin: MutableList<CoinCount>,
) : BaseReqBean() {
    class CoinCount(
        val currencyValue: BigDecimal,//币值
        val count: Int//个数
    )
    class PagerCount(
        val currencyValue: BigDecimal,//币值
        val count: Int//个数
    )
}
