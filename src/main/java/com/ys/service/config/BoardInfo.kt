/*
 * Read-only description of one board's connection: link type, protocol, driver, board id, device
 * path and baud rate (default 9600); change values with copy().
 */
package com.ys.service.config

data class BoardInfo(
    val boardIndex: Int = 0,
    val comType: Int = 0,                   //0-USB,1-COM
    val protoType: Int = 0,          //0:10- 1-485
    val driverType: Int = 5001,         //驱动类型 DLL或框架控制板驱动
    val boardId: Int = 0,             //框架控制板Id
    val devicePath: String = "",           //comi地址 如：/dev/ttyS3
    val baud: Int = 9600,                              //波特率
)
