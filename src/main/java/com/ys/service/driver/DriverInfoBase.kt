package com.ys.service.driver

/**
 * 硬件主板基本信息
 */
data class DriverInfoBase(
        var cabIndex: Int = -1,  //柜子编号
        var isSerialPortConnect: Boolean = false,
        var driverStatus: Int = -1, //连接状态（0：无主板，1：主为板连接正常，2：从主板断开,3:从主板连接未初始化）
        var driverType: Int = -1,
        var isHasSlotInfo: Boolean = false,
        var versionMap: MutableMap<Int, String> = LinkedHashMap(),  // 主板版本号（从Index编号开始0~2组主板）

        var tempMap: MutableMap<Int, String> = LinkedHashMap(),  // 各个点位的温度(-180~180)
        var doorStatusMap: MutableMap<Int, Int> = LinkedHashMap()  // 相应地址所在主板的门标识(0门开 1 门关   默认1)
)
