/*
 * Pairs a denomination string with a changeable selection flag, which starts unselected.
 */
package com.ys.background.compose.paymode

data class DenominationBean(
    var denomination: String,
    var isSelect: Boolean = false
)
