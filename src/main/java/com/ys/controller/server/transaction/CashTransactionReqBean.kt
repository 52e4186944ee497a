package com.ys.controller.server.transaction

import com.ys.controller.server.BaseReqBean

/**
 * desc: 现金交易记录上报
 */
class CashTransactionReqBean(
    //PayType 收款方式
    val PayType: Int,
    //OperateType 操作类型
    val OperateType: Int,
    //SerialNumber 序列号
    val SerialNumber: Int,
    //交易时间 (秒)
    val RecordTime: String,
    //现金交易金额 元
    val Value: Float,
    //借币金额 元
    val BorrowMoney: Float,
    //LoanMoney 还币金额 元
    val LoanMoney: Float,
    //VMCOrderNo 流水号
    val VMCOrderNo: String,
    //PagerAmount 找零箱总金额 元
    val PagerAmount: String,
    //CoinAmount 投币箱总金额 元
    val CoinAmount: String,
    //EquipmentBalance  设备余额 元
    val EquipmentBalance: String,
):BaseReqBean()
