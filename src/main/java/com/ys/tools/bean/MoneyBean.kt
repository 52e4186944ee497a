/*
 * Holds coin and bill denomination lists, each with its separate total.
 */
package com.ys.tools.bean

import java.math.BigDecimal

data class MoneyBean (
    val coin: List<CurrencyBean>,
    val coinAmount: BigDecimal,
    val bill: List<CurrencyBean>,
    val billAmount: BigDecimal
)
