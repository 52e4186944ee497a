/*
 * Describes a holder for device status: a current code and the raw reported code, plus predicates
 * that sort a code into shipping, action, pickup and idle cases.
 */
package com.ys.driver.common.protocol

interface IStatus {
    //关键设备状态
    fun getStatus(): Int
    fun setStatus(needToconvert: Boolean, status: Int)

    //设备上报的原始状态值(未转换)
    fun getStatusOriginal(): Int

    //获取转换好的status
    fun getStatus(status: Int): Int

    //判断出货是否成功
    fun isShipResultSuccessStatus(status: Int): Boolean

    //判断操作是否成功
    fun isActionResultSuccessStatus(status: Int): Boolean

    //等待用户取货
    fun isWaitingForPickup(status: Int): Boolean

    //判断是否可以出货
    fun isCanDoShipStatus(status: Int): Boolean

    //判断是否可以进行操作
    fun isCanDoActionStatus(status: Int): Boolean

    //判断是否待机状态
    fun isStatusIdle(status: Int): Boolean
}
