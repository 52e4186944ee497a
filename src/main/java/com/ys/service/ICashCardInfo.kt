/*
 * Declares the payment-state contract for cash and card. It covers balances and pending coin and
 * bill storage as BigDecimal, the change amount with a Flow for observing it, device-presence
 * flags, age-verification status, and which bill or coin was last received.
 */
package com.ys.service

import kotlinx.coroutines.flow.Flow
import java.math.BigDecimal

interface ICashCardInfo {

  var swipeCardStatus:Int

  var payBalance:BigDecimal

  var isCashLessDeviceExist:Boolean

  var isCoinAndBillDisable:Boolean

  var temporaryBs:BigDecimal

  var payBalanceTemp:BigDecimal

  /**
   * Read-only in this contract, while setCoinPreStoragePlus takes its amount as a String rather
   * than a BigDecimal.
   */
  val coinPreStorage:BigDecimal

  val paperPreStorage:BigDecimal

  val canGiveBalance:BigDecimal

  //可找零金额变化
  val canGiveBalanceFlow: Flow<BigDecimal>

  //纸币待找零金额
  val paperGiveBalance:BigDecimal

  var isCoinDeviceExist:Boolean

  val isBillCoinDeviceExist:Boolean

  var cashEnableHexData:String

  var isCoinAndBillNeedEnable:Boolean

  var isAgeVerifyDeviceExist:Boolean

  /**
   * Exposed as a read-only flag, unlike the card-cancel check, which is declared as a function.
   */
  val isCardCannotPay:Boolean

  //卡支付，订单不能取消
  fun isCardPayCannotCancel():Boolean


  //返回变动后的余额文本
  fun setPayBalanceMinus(amount:String):String?

  fun setPayBalancePlus(amount: String):String?

  fun setCoinPreStoragePlus(coinV:String)

  fun setPaperPreStoragePlus(paperV:String)

  /**
   * Takes a BigDecimal, whereas the balance and pre-storage mutators take String amounts.
   */
  fun setGiveBalance(giveBalance:BigDecimal)

  /**
   * The pre-storage flag is read and written through this function pair instead of a var property.
   */
  fun isPreStoraging():Boolean

  fun setPreStoraging(isPreStoraging:Boolean)

  fun setBillDeviceExist(isBillDeviceExist:Boolean)

  //暂存的纸币/硬币：面额文本 -> 张数/枚数
  fun getPaperPreStorageList():HashMap<String,Int>?

  fun getCoinPreStorageList():HashMap<String,Int>?

  fun clearYcPayBalance()

  fun clearPreStorageList()

  fun getAgeVerifyStatus():Int

  fun setAgeVerifyStatus(status:Int)

  //最近收到的纸币/硬币面额
  fun getCurrentBillDenomination():String

  fun getCurrentCoinDenomination():String

  fun isReceivingBill():Boolean

  fun isReceivingCoin():Boolean

  /**
   * A single call carries both the receiving flag and the isCoin selector, while the two flags are
   * read through separate functions.
   */
  fun setReceivingBillOrCoin(isReceiving:Boolean, isCoin:Boolean)


}
