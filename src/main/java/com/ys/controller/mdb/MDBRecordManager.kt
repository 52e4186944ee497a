/*
 * A process-wide singleton that keeps running coin and banknote totals for the cash boxes. It
 * reports each change to TransactionRepository from a background IO coroutine. Inserts add to a
 * total, refunds subtract the change paid out, and box snapshots overwrite both totals. The
 * setters also overwrite the totals but report nothing. Callers use needSendCoinsMsg and
 * lastSendTime to track whether a box report is still pending.
 */
package com.ys.controller.mdb

import com.ys.controller.server.transaction.TransactionRepository
import com.ys.tools.bean.CurrencyBean
import com.ys.tools.utils.SnowFlakes
import java.math.BigDecimal
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MDBRecordManager {
    companion object {
        const val TAG = "MDBRecordManager"
        /**
         * The instance is built when the companion is first initialized, and JVM class
         * initialization makes that creation happen once.
         */
        private val instance = SingletonHolder.holder

        fun getInstance() = instance
    }

    private object SingletonHolder {
        val holder = MDBRecordManager()
    }

    //记录一次交易的 硬币
    var coinAmount = BigDecimal.ZERO

    //记录一次交易 纸币
    private var currencyAmount = BigDecimal.ZERO

    /** When a cash-box report was last asked for (ms); set together with needSendCoinsMsg. */
    var lastSendTime: Long = 0L

    /** A cash-box change waits to be reported; cleared once the platform answered the report. */
    var needSendCoinsMsg: Boolean = false


    /**
     * 投币成功
     */
    fun insertPutCoinRecord(operaType: Int, amount: BigDecimal) {

        // operaType 1 adds to the banknote total and 2 adds to the coin total. Any other value
        // changes neither total but is still reported. For example, with coin 3.50, banknote 10
        // and operaType 2 with amount 1, the report carries coin 4.50, banknote 10 and total
        // 14.50.
        if (operaType == 1) {
            currencyAmount = currencyAmount.add(amount)
        }
        if (operaType == 2) {
            this.coinAmount = this.coinAmount.add(amount)
        }

        // The coroutine reads the fields when it runs, not when it is launched. A later update
        // made before it runs can therefore appear in this report.
        CoroutineScope(Dispatchers.IO).launch {
            TransactionRepository.getInstance().reportTransactionRecord(
                1,
                operaType,
                0,
                amount.toFloat(),
                0f,
                0f,
                SnowFlakes.getId().toString(),
                this@MDBRecordManager.coinAmount.toString(),
                this@MDBRecordManager.currencyAmount.toString(),
                this@MDBRecordManager.coinAmount.add(this@MDBRecordManager.currencyAmount).toString(),
            )
        }
    }


    /**
     *  找币成功
     */
    fun insertRefundRecord(
        operaType: Int,
        amount: BigDecimal,
        borrowMoney: BigDecimal,
        loanMoney: BigDecimal
    ) {

        // Only loanMoney leaves the box total; amount and borrowMoney are only reported. For
        // example, banknote 20 with loanMoney 5 becomes 15.
        if (operaType == 1) {
            currencyAmount = currencyAmount.subtract(loanMoney)
        }
        if (operaType == 2) {
            coinAmount = coinAmount.subtract(loanMoney)
        }


        CoroutineScope(Dispatchers.IO).launch {
            // The first argument is 2 here and 1 for inserts, which marks the record as change
            // paid out.
            TransactionRepository.getInstance().reportTransactionRecord(
                2,
                operaType,
                0,
                amount.toFloat(),
                borrowMoney.toFloat(),
                loanMoney.toFloat(),
                SnowFlakes.getId().toString(),
                this@MDBRecordManager.coinAmount.toString(),
                this@MDBRecordManager.currencyAmount.toString(),
                this@MDBRecordManager.coinAmount.add(this@MDBRecordManager.currencyAmount).toString(),
            )
        }
    }


    /**
     *  记录硬币箱和纸币箱的金额信息
     */
    fun insertAmountBox(coinAmount: String, currencyAmount: String, coinList: List<Int>) {

        // BigDecimal(String) throws on text that is not a number, before either total or the
        // report is touched.
        this.currencyAmount = BigDecimal(currencyAmount)
        this.coinAmount = BigDecimal(coinAmount)

        CoroutineScope(Dispatchers.IO).launch {
            // The result is ignored, so this overload never clears needSendCoinsMsg.
            TransactionRepository.getInstance().reportAmountBox(coinAmount, currencyAmount, coinList)

        }
    }


    /**
     *  记录硬币箱和纸币箱的金额及币值明细
     */
    fun insertAmountBox(
        coinAmount: String,
        currencyAmount: String,
        coin: List<CurrencyBean>,
        bill: List<CurrencyBean>
    ) {
        this.currencyAmount = BigDecimal(currencyAmount)
        this.coinAmount = BigDecimal(coinAmount)

        CoroutineScope(Dispatchers.IO).launch {
            // Only a successful report clears the pending flag; lastSendTime is left as it was.
            if (TransactionRepository.getInstance().reportAmountBox(coinAmount, currencyAmount, coin, bill)) {
                needSendCoinsMsg = false
            }
        }
    }

    //支付失败
    fun insertPayFailed() {
    }


    //支付成功
    fun insertPaySuccess() {
    }

    /**
     * This setter and setPagerAmount replace a total without sending any report.
     */
    fun setCoinAmount(value: String) {
        coinAmount = BigDecimal(value)
    }


    fun setPagerAmount(value: String) {
        currencyAmount = BigDecimal(value)
    }

}
