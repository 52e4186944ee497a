/*
 * Carries one integer result code; data-class equality compares only that code.
 */
package com.ys.tools.mdb.request

data class CoinRefundResult(val code:Int)
