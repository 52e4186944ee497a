/*
 * Pairs two Int values, nameRes and icon, both defaulting to zero.
 */
package com.ys.service

data class YsMenuItem(
    var nameRes: Int = 0,
    var icon: Int = 0
)
