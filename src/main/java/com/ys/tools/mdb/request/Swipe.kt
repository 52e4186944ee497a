/*
 * Bundles an integer slot number, a text amount, and integer time, quantity and type.
 */
package com.ys.tools.mdb.request

data class Swipe(val slotNo:Int,val amount:String,val time:Int,val quantity:Int,val type:Int)
