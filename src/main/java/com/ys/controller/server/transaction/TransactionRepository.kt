/*
 * Builds cash report beans and hands each one to the inherited sendSocketMsg with a fixed second
 * argument: 5010 for a cash transaction record, 5012 for box amounts. A single shared instance is
 * created once through a holder object. Amount strings are turned into BigDecimal before sending,
 * so a non-numeric string throws and nothing is sent.
 */
package com.ys.controller.server.transaction

import com.ys.controller.server.BaseRepository
import com.ys.tools.utils.SnowFlakes
import com.ys.tools.bean.CurrencyBean
import java.math.BigDecimal

/**
 * desc: 交易相关
 */
class TransactionRepository : BaseRepository() {
    companion object {
        const val TAG = "TransactionRepository"

        val instance: TransactionRepository = SingletonHolder.holder
        /**
         * JvmName avoids a JVM signature clash with getInstance(), the getter generated for
         * instance; Java callers see this function as getInstanceFn.
         */
        @JvmName("getInstanceFn") fun getInstance() = instance
    }

    //单例持有者
    private object SingletonHolder {
        val holder = TransactionRepository()
    }

    override fun registerDispatch() {}

    /**
     * 现金交易记录上报
     */
    suspend fun reportTransactionRecord(
        payType: Int,        //收款方式
        operaType: Int,      //操作类型
        serialNumber: Int,   //序列号
        value: Float,        //现金交易金额 元
        borrowMoney: Float,  //借币金额 元
        loanMoney: Float,    //还币金额 元
        localOrderNo: String,//订单号
        pagerAmount: String, //找零箱总金额 元
        coinAmount: String,  //投币箱总金额 元
        equipmentBalance: String//设备余额 元
    ) {
        // RecordTime is whole seconds since the epoch as text, e.g. 1700000000999 ms becomes
        // "1700000000".
        sendSocketMsg(
            CashTransactionReqBean(
                payType,
                operaType,
                serialNumber,
                (System.currentTimeMillis() / 1000).toString(),
                value,
                borrowMoney,
                loanMoney,
                localOrderNo,
                pagerAmount,
                coinAmount,
                equipmentBalance
            ), 5010
        )
    }
    /**
     * 找零和投币箱金额接口
     */
    suspend fun reportAmountBox(
        coinAmount: String,
        currencyAmount: String,
        coinList: List<Int>,
    ) {
        // currencyAmount becomes the change-box total and coinAmount the coin-box total. Both
        // detail lists are sent empty, and the transaction id is a fresh SnowFlakes id.
        sendSocketMsg(
            CashAmountBoxReqBean(
                SnowFlakes.getId().toString(),
                BigDecimal(currencyAmount),
                ArrayList(),
                BigDecimal(coinAmount),
                ArrayList()
            ), 5012
        )
    }

    /**
     * 找零和投币箱金额接口，带币值明细（纸币 -> Pager，硬币 -> Coin）；有回复时返回 true
     */
    suspend fun reportAmountBox(
        coinAmount: String,
        currencyAmount: String,
        coin: List<CurrencyBean>,
        bill: List<CurrencyBean>,
    ): Boolean {
        // Bills map to Pager entries and coins to Coin entries. The result is true only when
        // sendSocketMsg returns a non-null reply.
        return sendSocketMsg(
            CashAmountBoxReqBean(
                SnowFlakes.getId().toString(),
                BigDecimal(currencyAmount),
                bill.map { CashAmountBoxReqBean.PagerCount(BigDecimal(it.currencyValue), it.count) }.toMutableList(),
                BigDecimal(coinAmount),
                coin.map { CashAmountBoxReqBean.CoinCount(BigDecimal(it.currencyValue), it.count) }.toMutableList()
            ), 5012
        ) != null
    }
}
