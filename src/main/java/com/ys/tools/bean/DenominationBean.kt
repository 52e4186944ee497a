/*
 * Pairs coin and bill denomination data, each with its own total.
 */
package com.ys.tools.bean

data class DenominationBean(
    var coinInfo: CoinsBean,
    var billInfo: CoinsBean
)
