package com.ys.tools.mdb.response

/**
 * Not a data class, so equality is by identity; coinList holds per-denomination counts as
 * reported.
 */
class CoinInformationPayload(
    val currencyAmount: String,    // 货币金额
    val coinAmount: String, // 硬币金额
    val coinList: List<Int>,    // 细币/纸币数组
    /**
     *
    sCurrencyNum :1byte
    1. 细币数量
     *
    sCurrencyNumInfo
        6-64byte
        1. 每种货币的数量
     *
     *
    sCoinNum:1byte 硬币数量
    sCoinNumInfo:6-64byte 每种硬币的数量
     */
): Payload
