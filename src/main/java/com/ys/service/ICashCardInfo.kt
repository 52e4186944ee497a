package com.ys.service

import java.math.BigDecimal

/**
 * Balances are BigDecimal, but the plus, minus and pre-storage setters take amounts as String
 * text.
 */
interface ICashCardInfo {

  var swipeCardStatus:Int

  var payBalance:BigDecimal

  var isCashLessDeviceExist:Boolean

  var isCoinAndBillDisable:Boolean

  var temporaryBs:BigDecimal

  var payBalanceTemp:BigDecimal

  val coinPreStorage:BigDecimal

  val paperPreStorage:BigDecimal

  val canGiveBalance:BigDecimal

  var isCoinDeviceExist:Boolean

  val isBillCoinDeviceExist:Boolean

  var cashEnableHexData:String

  var isCoinAndBillNeedEnable:Boolean

  var isAgeVerifyDeviceExist:Boolean

  val isCardCannotPay:Boolean

  //卡支付，订单不能取消
  fun isCardPayCannotCancel():Boolean


  fun setPayBalanceMinus(amount:String)

  fun setPayBalancePlus(amount: String)

  fun setCoinPreStoragePlus(coinV:String)

  fun setPaperPreStoragePlus(paperV:String)

  fun setGiveBalance(giveBalance:BigDecimal)

  fun isPreStoraging():Boolean

  fun setBillDeviceExist(isBillDeviceExist:Boolean)


}
