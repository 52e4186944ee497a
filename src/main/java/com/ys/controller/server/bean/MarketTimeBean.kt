/*
 * Element type of MarketBean.dayTimes, pairing begin and end strings with an integer value.
 */
package com.ys.controller.server.bean

data class MarketTimeBean (
   var beg: String,
   var end: String,
   var value: Int
)
