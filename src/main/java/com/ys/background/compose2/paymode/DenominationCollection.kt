/*
 * Holds one denomination entry: its amount as text, a count and an id.
 */
package com.ys.background.compose2.paymode

data class DenominationCollection(
    val amount: String,
    val number: Int,
    val id: Int
)
