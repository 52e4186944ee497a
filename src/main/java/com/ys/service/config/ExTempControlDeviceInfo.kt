package com.ys.service.config

/**
 * The defaults describe an extended controller. deviceIndex and type -1 mean unset, baud is 9600,
 * and driverType is 3608. Set isExDevice to false for the main board.
 */
data class ExTempControlDeviceInfo(
    var cabIndex:Int = 0,  // 舱室
    var deviceIndex:Int = -1,  // 索引
    var type:Int = -1,   // 类型:STTypeExTempControl
    var comType:Int = 0,  // 通信类型
    var devicePath:String = "",  // 路径
    var baud:Int = 9600,  // 波特率
    var protoType:Int = 0,  // 协议 macIdFanY11:双天才压缩机(teachPro2Min、S3、H330)
    var driverType:Int = 3608,  // 在设备中一般默认为3608
    var isExDevice:Boolean = true,  // 扩展温控:传入true，主板:false
)
