/*
 * Holds one carousel entry: an id, a resource id, and a path that defaults to empty.
 */
package com.ys.vending.common.compose.common

data class CarouselItem(val id: Int, val resId: Int,val path:String = "")
