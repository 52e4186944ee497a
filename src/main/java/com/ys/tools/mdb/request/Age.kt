/*
 * Immutable value holder wrapping one integer age, compared by value.
 */
package com.ys.tools.mdb.request

data class Age(val age:Int)
