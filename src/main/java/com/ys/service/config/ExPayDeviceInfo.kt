/*
 * Holds one payment device's connection settings, such as path, baud rate, protocol, driver type
 * and an external flag.
 */
package com.ys.service.config

data class ExPayDeviceInfo(
    var payDeviceIndex: Int =0,
    var type: Int = -1,
    var comType: Int =0,
    var devicePath: String = "",
    var baud: Int = 9600,
    var protoType: Int =0,
    var driverType: Int = 5001,
    var isExDevice: Boolean = false
)
