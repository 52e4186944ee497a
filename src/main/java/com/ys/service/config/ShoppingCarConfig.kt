/*
 * Holds shopping cart capacity and mode with a list of CabShoppingCarInfo entries.
 */
package com.ys.service.config

data class ShoppingCarConfig(var maxCount: Int =0,//购物车容量
    var mode: Int =0,
    val cabShoppingCarInfoList : List<CabShoppingCarInfo> = emptyList()
)
