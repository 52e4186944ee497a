package com.ys.background.compose2.aboutlocal

// 硬盘信息数据类
data class DriveInfo(
    val driveName: String,      // 硬盘类型（如 C盘、D盘）
    val driveModel: String, // 硬盘型号
    val driveVersion: String, // 硬盘版本
    val driveSN: String, // 硬盘SN
    val driveCurrency: String  // 硬盘可用空间
)
