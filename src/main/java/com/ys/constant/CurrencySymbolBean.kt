package com.ys.constant

/**
 * description ：货币符号
 */
data class CurrencySymbolBean(
    val symbol: String,
    val name: String,
    val country: String,
    val instructions: String
)
