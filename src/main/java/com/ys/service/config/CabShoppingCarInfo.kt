/*
 * Mutable per-cabinet holder whose three Int fields all default to -1.
 */
package com.ys.service.config

data class CabShoppingCarInfo(
    var cabIndex: Int = -1,
    var mode: Int = -1,
    var maxCount: Int = -1
)
