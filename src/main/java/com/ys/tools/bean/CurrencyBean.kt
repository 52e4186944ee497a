/*
 * Holds one denomination and its count, which can be changed in place.
 */
package com.ys.tools.bean

data class CurrencyBean (val currencyValue: String, var count: Int)
