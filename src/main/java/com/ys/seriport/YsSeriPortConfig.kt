/*
 * Serial port settings; only path and baudRate need values.
 */
package com.ys.seriport

data class YsSeriPortConfig(
    var path:String,
    var baudRate:Int,
    var dataBits:Int = 8,
    var stopBits:Int = 1,
    var parity:Int = 0,
    var mode:Int = 0,
    var maxSize: Int = 65600
)
