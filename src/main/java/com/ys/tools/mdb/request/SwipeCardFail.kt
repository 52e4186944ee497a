/*
 * Same fields as Swipe without time: slot number, text amount, quantity and type.
 */
package com.ys.tools.mdb.request

data class SwipeCardFail(val slotNo:Int,val amount:String,val quantity:Int,val type:Int)
