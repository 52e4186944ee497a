/*
 * Pairs an integer slot number with an amount kept as text.
 */
package com.ys.tools.mdb.request

data class CashTransactions(val slotNo:Int,val amount:String)
