/*
 * Keeps the latest device status as both the raw value and a normalized code. setStatus is the
 * only writer of either field, and the classification methods judge only the code passed to them,
 * not the stored state.
 */
package com.ys.driver.common.protocol

open class Status : IStatus {
    private var currentStatus = 0 //-1:未定义 0:空闲(待机状态) 1:正在处理(工作中) 2:等待取货 4:错误 255:其它
    // The value last passed to setStatus, before any conversion.
    private var originalStatus = 0

    override fun getStatusOriginal(): Int {
        return originalStatus
    }

    override fun getStatus(): Int {
        return currentStatus
    }

    /**
     * With conversion, codes 0, 1, 2, 4 and 255 are kept and any other code is stored as 1. For
     * example, setStatus(true, 3) stores 1 while getStatusOriginal still returns 3. Without
     * conversion the value is stored unchanged, even outside that set.
     */
    override fun setStatus(needToconvert: Boolean, status: Int) {
        originalStatus = status
        if (needToconvert) {
            when (status) {
                0x00 -> currentStatus = 0
                0x01 -> currentStatus = 1
                0x02 -> currentStatus = 2
                0x04 -> currentStatus = 4
                0xFF -> currentStatus = 255
                else -> currentStatus = 1
            }
        } else {
            currentStatus = status
        }
    }

    /**
     * Unlike setStatus, this maps an unrecognized code to -1, so getStatus(3) returns -1.
     */
    override fun getStatus(status: Int): Int {
        return when (status) {
            0x00 -> 0
            0x01 -> 1
            0x02 -> 2
            0x04 -> 4
            0xFF -> 255
            else -> -1
        }
    }

    /**
     * Any non-positive code counts as success, which includes the -1 that getStatus(Int) returns
     * for unrecognized codes.
     */
    override fun isActionResultSuccessStatus(status: Int): Boolean {
        if (status <= 0) {
            return true
        }
        return false
    }

    override fun isShipResultSuccessStatus(status: Int): Boolean {
        // 等待取货也算出货成功
        if (status <= 0) {
            return true
        }
        if (status == 2) {
            return true
        }
        return false
    }

    override fun isWaitingForPickup(status: Int): Boolean {
        return status == 2
    }

    override fun isCanDoActionStatus(status: Int): Boolean {
        //正常状态可以操作
        if (status == 0) return true
        return false
    }

    override fun isCanDoShipStatus(status: Int): Boolean {
        //正常状态才出货
        if (status == 0) return true
        return false
    }

    override fun isStatusIdle(status: Int): Boolean {
        return status == 0
    }
}
