package com.ys.driver.common.pay

import com.ys.service.ICashCardInfo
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

    override var isCoinDeviceExist: Boolean = false

    private var billDeviceExist: Boolean = false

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
    var ageVerifyStatus: Int = 0

    private var preStoraging = false

    /** Each coin / bill value taken while pre-storing, in arrival order. */
    val coinPreStorageList: MutableList<BigDecimal> = mutableListOf()
    val paperPreStorageList: MutableList<BigDecimal> = mutableListOf()

    /** A card payment in progress (swipe status 2) can no longer be cancelled. */
    override fun isCardPayCannotCancel(): Boolean {
        return swipeCardStatus == 2
    }

    @Synchronized
    override fun setPayBalanceMinus(amount: String) {
        val v = amount.toBigDecimalOrNull() ?: return
        payBalance = payBalance.subtract(v).max(BigDecimal.ZERO)
    }

    @Synchronized
    override fun setPayBalancePlus(amount: String) {
        val v = amount.toBigDecimalOrNull() ?: return
        payBalance = payBalance.add(v)
    }

    @Synchronized
    override fun setCoinPreStoragePlus(coinV: String) {
        val v = coinV.toBigDecimalOrNull() ?: return
        coinPreStorage = coinPreStorage.add(v)
        coinPreStorageList.add(v)
    }

    @Synchronized
    override fun setPaperPreStoragePlus(paperV: String) {
        val v = paperV.toBigDecimalOrNull() ?: return
        paperPreStorage = paperPreStorage.add(v)
        paperPreStorageList.add(v)
    }

    override fun setGiveBalance(giveBalance: BigDecimal) {
        canGiveBalance = giveBalance
    }

    override fun isPreStoraging(): Boolean {
        return preStoraging
    }

    fun setPreStoraging(isPreStoraging: Boolean) {
        preStoraging = isPreStoraging
    }

    override fun setBillDeviceExist(isBillDeviceExist: Boolean) {
        billDeviceExist = isBillDeviceExist
    }

    /** Last coin / bill value taken while pre-storing, "0" when none. */
    fun getCurrentCoinDenomination(): String = coinPreStorageList.lastOrNull()?.toPlainString() ?: "0"

    fun getCurrentBillDenomination(): String = paperPreStorageList.lastOrNull()?.toPlainString() ?: "0"

    @Synchronized
    fun clearPreStorageList() {
        coinPreStorageList.clear()
        paperPreStorageList.clear()
        coinPreStorage = BigDecimal.ZERO
        paperPreStorage = BigDecimal.ZERO
    }

    @Synchronized
    fun clearYcPayBalance() {
        payBalance = BigDecimal.ZERO
        payBalanceTemp = BigDecimal.ZERO
    }
}
