/*
 * Turns a fault code string into a Chinese description, but only when the serial-port controller
 * reports driver type 256 or 5001. For any other driver type the lookup is skipped. getErrorMsg
 * reads the driver type on each call and passes the code to getFaultDescription, which does an
 * exact string match against a fixed table. One shared instance is reached through the companion's
 * instance property and is created lazily by the holder object.
 */
package com.ys.background.compose2.faultdiagnos

import com.ys.controller.SerialportProtocolController

/**
 * Has no fields, so results depend only on the argument and on the driver type read at call time.
 */
class ErrorCode {

    /**
     * 获取故障代码描述
     *
     * @param errCode 故障代码
     * @return 故障代码描述
     */
    fun getErrorMsg(errCode: String?): String {
        // 获取驱动类型
        val driverType = SerialportProtocolController.getDriverType()
        // The driver type is queried on each call rather than cached, so a change in the
        // controller's driver type applies to the next lookup.
        when (driverType) {
            // Types 256 and 5001 share the same table, so another type using it needs only one
            // more branch here.
            256 -> {
                return getFaultDescription(errCode)
            }

            5001 -> {
                return getFaultDescription(errCode)
            }

            else -> {
                // Any other driver type yields a single space, not an empty string, even for a
                // null or "0" code.
                return " "
            }
        }
    }

    private fun getFaultDescription(errCode: String?): String {
        // Null, empty and "0" all mean no fault, so they return "正常" before the table is
        // consulted.
        if (errCode.isNullOrEmpty() || errCode == "0") {
            return "正常"
        }
        // Matching is exact and case-sensitive, so "048" or "s101" fall to the else branch. For
        // example, "48" gives "电机短路", while "200" gives "未知故障(200)".
        return when (errCode) {
            "Rsp101" -> {
                "响应参数错误"

            }

            "Rsp102" -> {
                "请求失败"

            }

            "1" -> { // 光检状态
                "光检无发射时也有输出"

            }

            "2" -> { // 光检状态
                "光检禁能时，无信号输出"

            }

            "3" -> { // 光检状态
                "光检出货时一直有信号输出"

            }

            "4" -> { // 光检状态
                "电机正常，未检测到出货"

            }

            "16" -> { // 电机故障
                "PMOS故障"

            }

            "32" -> { // 电机故障
                "NMOS故障"

            }

            "48" -> { // 电机故障
                "电机短路"

            }

            "64" -> { // 电机故障
                "电机断路"

            }

            "80" -> { // 电机故障
                "电机转动超时"

            }

            "96" -> {
                "货道信息错误"

            }

            "112" -> {
                "光检关闭，无法出货履带货道"

            }

            "136" -> {
                "未检测到掉货(还在出货中)"

            }

            "144" -> {
                "板载温度探头异常"

            }

            "161" -> {
                "温控仪通信异常(未接温控仪)"

            }

            "162" -> {
                "温控仪交互模式异常(非从机模式)"

            }

            "163" -> {
                "温控仪温度探头1异常"

            }

            "164" -> {
                "温控仪温度探头2异常"

            }

            "165" -> {
                "温控仪温度探头3异常"

            }

            "166" -> {
                "温控仪温度探头4异常"

            }

            "167" -> {
                "温控仪flash擦写次数受限"

            }

            "S101" -> { // 发送超时
                "发送超时"

            }

            "S102" -> { // 发送错误
                "发送错误"

            }

            "S103" -> { // 接收超时
                "接收超时"

            }

            "S104" -> { // 接收错误
                "接收错误"

            }

            "S105" -> { // 参数错误
                "参数错误"

            }

            "S106" -> { // 配置错误
                "配置错误"

            }

            "S109" -> { // 没有授权
                "没有授权"

            }

            "S110" -> { // 打开串口错误
                "打开串口错误"

            }

            "S112" -> { // 忙
                "忙"

            }

            "S120" -> { // 参数为null
                "参数为null"

            }

            "S130" -> { // aidl没绑定
                "aidl没绑定"

            }

            "S240" -> { // 不支持该功能
                "不支持该功能"

            }

            "S241" -> { // 事件没有完成
                "事件没有完成"

            }

            "S242" -> { // 状态错误
                "状态错误"

            }

            "S243" -> { // 软件错误
                "软件错误"

            }

            "S250" -> { // 未知错误
                "未知错误"

            }

            "S255" -> { // 没有准备好
                "没有准备好"

            }

            else -> "未知故障(" + errCode + ")" // 未知故障
        }
    }


    /**
     * The JVM initializes this holder only when instance is first read, giving one lazily created
     * ErrorCode without explicit locking.
     */
    private object InstanceHolder {
        val instance = ErrorCode()
    }

    companion object {
        val instance: ErrorCode
            get() = InstanceHolder.instance
    }

}
