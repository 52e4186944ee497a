/*
 * Holds an integer code together with a change amount stored as a string.
 */
package com.ys.tools.mdb.request

data class CoinReturn(val code:Int,val changeAmount:String)
