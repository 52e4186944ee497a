/*
 * Coin-return Payload: nullable code plus an integer refund result.
 */
package com.ys.tools.mdb.response

data class CoinReturnPayload(
    val code: Int?,  // 只有退币结果需要该枚举来解析
    val coinRefundResult: Int
) : Payload
