/*
 * Holds three integers: an address, an address count and a parameter count.
 */
package com.ys.tools.mdb.request

data class QueryParameters(val address:Int,val addressNumber:Int,val paramsNumber:Int)
