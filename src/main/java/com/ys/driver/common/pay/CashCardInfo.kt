package com.ys.driver.common.pay

import com.ys.service.ICashCardInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import java.math.BigDecimal

/**
 * Cash and card state of the pay device, filled from the MDB board's reports: the credited
 * balance, coin and bill amounts taken while pre-storing, the change the tubes and recycler can
 * give, which devices are present, and the card swipe state. Amounts arrive as decimal text.
 */
class CashCardInfo : ICashCardInfo {

    override var swipeCardStatus: Int = 0

    override var payBalance: BigDecimal = BigDecimal.ZERO

    override var isCashLessDeviceExist: Boolean = false

    override var isCoinAndBillDisable: Boolean = false

    override var temporaryBs: BigDecimal = BigDecimal.ZERO

    override var payBalanceTemp: BigDecimal = BigDecimal.ZERO

    override var coinPreStorage: BigDecimal = BigDecimal.ZERO
        private set

    override var paperPreStorage: BigDecimal = BigDecimal.ZERO
        private set

    override var canGiveBalance: BigDecimal = BigDecimal.ZERO
        private set

    /**
     * This holds the same value as canGiveBalance; setGiveBalance is the only place that writes
     * either.
     */
    private val canGiveBalanceState = MutableStateFlow(BigDecimal.ZERO)

    /** Emits the change amount each time the board reports it (see setGiveBalance). */
    override val canGiveBalanceFlow: Flow<BigDecimal> = canGiveBalanceState.asStateFlow()

    /** Bills held in the recycler that can be paid out as change, as reported by the board. */
    override var paperGiveBalance: BigDecimal = BigDecimal.ZERO

    override var isCoinDeviceExist: Boolean = false

    private var billDeviceExist: Boolean = false

    /**
     * This follows setBillDeviceExist only; the coin device is reported through isCoinDeviceExist.
     */
    override val isBillCoinDeviceExist: Boolean
        get() = billDeviceExist

    override var cashEnableHexData: String = ""

    override var isCoinAndBillNeedEnable: Boolean = false

    override var isAgeVerifyDeviceExist: Boolean = false

    /** Card payment is refused while a card is already swiped (status 1). */
    override val isCardCannotPay: Boolean
        get() = swipeCardStatus == 1

    /** Enable masks of the coin acceptor and bill validator as reported by the board. */
    var coinEnableHexData: String = ""
    var billEnableHexData: String = ""

    /** True until the board has reported its MDB parameters. */
    var needGetMDBParam: Boolean = true

    /** Age verification result reported by the board: 0 none, 1 passed, -1 failed/cancelled. */
    private var ageVerifyStatus: Int = 0

    /**
     * The flag is only stored and returned here. The pre-storage Plus methods count pieces whether
     * it is set or not.
     */
    private var preStoraging = false

    /** Coins / bills taken while pre-storing: denomination text -> number of pieces. */
    private val coinPreStorageMap: HashMap<String, Int> = HashMap()
    private val paperPreStorageMap: HashMap<String, Int> = HashMap()

    /** Denomination of the last coin / bill taken while pre-storing, "0" when none. */
    private var currentCoinDenomination: String = "0"
    private var currentBillDenomination: String = "0"

    /** Set when a bill / coin has just been taken, until the screen clears it. */
    private var receivingBill = false
    private var receivingCoin = false

    /** A card payment in progress (swipe status 2) can no longer be cancelled. */
    override fun isCardPayCannotCancel(): Boolean {
        return swipeCardStatus == 2
    }

    /** Returns the balance after the change as text, or null when amount is not a number. */
    @Synchronized
    override fun setPayBalanceMinus(amount: String): String? {
        val v = amount.toBigDecimalOrNull() ?: return null
        // The balance never goes below zero: 1.50 minus 2.00 gives 0, and the extra 0.50 is
        // dropped.
        payBalance = payBalance.subtract(v).max(BigDecimal.ZERO)
        // toPlainString never uses exponent form, so a balance of 1E+1 is returned as "10".
        return payBalance.toPlainString()
    }

    @Synchronized
    override fun setPayBalancePlus(amount: String): String? {
        val v = amount.toBigDecimalOrNull() ?: return null
        // There is no upper bound, and a negative amount lowers the balance with no zero floor.
        payBalance = payBalance.add(v)
        return payBalance.toPlainString()
    }

    @Synchronized
    override fun setCoinPreStoragePlus(coinV: String) {
        // Text that is not a number is ignored, and nothing is added or counted.
        val v = coinV.toBigDecimalOrNull() ?: return
        coinPreStorage = coinPreStorage.add(v)
        // Counts are keyed by the text as received, so "1" and "1.00" are counted as separate
        // denominations.
        coinPreStorageMap[coinV] = (coinPreStorageMap[coinV] ?: 0) + 1
        currentCoinDenomination = coinV
        receivingCoin = true
    }

    @Synchronized
    override fun setPaperPreStoragePlus(paperV: String) {
        val v = paperV.toBigDecimalOrNull() ?: return
        paperPreStorage = paperPreStorage.add(v)
        paperPreStorageMap[paperV] = (paperPreStorageMap[paperV] ?: 0) + 1
        currentBillDenomination = paperV
        receivingBill = true
    }

    override fun setGiveBalance(giveBalance: BigDecimal) {
        canGiveBalance = giveBalance
        canGiveBalanceState.value = giveBalance
    }

    override fun isPreStoraging(): Boolean {
        return preStoraging
    }

    override fun setPreStoraging(isPreStoraging: Boolean) {
        preStoraging = isPreStoraging
    }

    override fun setBillDeviceExist(isBillDeviceExist: Boolean) {
        billDeviceExist = isBillDeviceExist
    }

    /** Copies, so callers never see later changes. */
    @Synchronized
    override fun getPaperPreStorageList(): HashMap<String, Int>? = HashMap(paperPreStorageMap)

    @Synchronized
    override fun getCoinPreStorageList(): HashMap<String, Int>? = HashMap(coinPreStorageMap)

    override fun getCurrentCoinDenomination(): String = currentCoinDenomination

    override fun getCurrentBillDenomination(): String = currentBillDenomination

    override fun isReceivingBill(): Boolean = receivingBill

    override fun isReceivingCoin(): Boolean = receivingCoin

    override fun setReceivingBillOrCoin(isReceiving: Boolean, isCoin: Boolean) {
        if (isCoin) {
            receivingCoin = isReceiving
        } else {
            receivingBill = isReceiving
        }
    }

    override fun getAgeVerifyStatus(): Int = ageVerifyStatus

    override fun setAgeVerifyStatus(status: Int) {
        ageVerifyStatus = status
    }

    /**
     * The receiving flags and the pre-storing flag are left as they are; they change only through
     * their own setters.
     */
    @Synchronized
    override fun clearPreStorageList() {
        coinPreStorageMap.clear()
        paperPreStorageMap.clear()
        currentCoinDenomination = "0"
        currentBillDenomination = "0"
        coinPreStorage = BigDecimal.ZERO
        paperPreStorage = BigDecimal.ZERO
    }

    @Synchronized
    override fun clearYcPayBalance() {
        // The pre-storage totals and counts are left as they are; clearPreStorageList clears
        // those.
        payBalance = BigDecimal.ZERO
        payBalanceTemp = BigDecimal.ZERO
    }
}
