/*
 * Holds an address, an address count and a list of integer values.
 */
package com.ys.tools.mdb.request

data class SetParameters(val address:Int,val addressNumber:Int,val list:List<Int>)
