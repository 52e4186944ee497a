/*
 * Groups a list of currency denominations with their total amount.
 */
package com.ys.tools.bean

import java.math.BigDecimal

data class CoinsBean (
    val coinsList: List<CurrencyBean>,
    val amount: BigDecimal
)
