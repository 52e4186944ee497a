/*
 * Refund outcome Payload: nullable code plus five amounts, each kept as a String.
 */
package com.ys.tools.mdb.response

data class CoinRefundResultPayload(
    val code: Int?,  // 只有退币结果需要该枚举来解析
    val changeAmount: String,
    val remainingAmount: String,
    val preRefundAmount: String,
    val actualCoinRefund: String,
    val actualNoteRefund: String,
) : Payload
