package com.ys.service.driver

/**
 * 硬件主板信息
 */
data class DriverInfo(
        var driverInfoBaseMap:  MutableMap<Int, DriverInfoBase> = LinkedHashMap()
)
