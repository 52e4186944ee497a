/*
 * Maps a 3608 temperature-controller reply to readable text: a status flag wins first, then a
 * numeric code picks a localized resource string, and otherwise a transport code such as S101
 * picks a fixed English phrase.
 */
package com.ys.driver.peripheral.tempcontrol.rs485

import android.content.Context
import com.ys.driver.common.protocol.ErrCode
import com.ys.res.R
import com.ys.service.YsServiceManager
import com.ys.tools.utils.DataUtils

class ErrCodeEx3608(context: Context) : ErrCode(context) {
    /**
     * Both permission checks defer unchanged to ErrCode.
     */
    override fun isCanShipCode(code: Int): Boolean {
        return super.isCanShipCode(code)
    }

    override fun isCanActionCode(code: Int): Boolean {
        return super.isCanActionCode(code)
    }

    /**
     * Status 1 or 2 short-circuits, so errCode is ignored; any code not matched falls back to
     * "unknown error".
     */
    override fun getErrMsg(status: Int, errCode: String): String {
        val sb = StringBuffer()

        // 应答状态
        if (status == 1) {//busy
            sb.append("busy")
        } else if (status == 2) {//please takeout
            sb.append("please takeout")
        } else if (DataUtils.isNumber(errCode)) {
            when (errCode.toInt()) {
                0x00 -> {
                    sb.append(getString(R.string.err_normal))
                }

                0x01 -> {
                    sb.append(getString(R.string.ysv_tempcontrol_3608_errcode_1))
                }

                0x02 -> {
                    sb.append(getString(R.string.ysv_tempcontrol_3608_errcode_2))
                }

                0x03 -> {
                    sb.append(getString(R.string.ysv_tempcontrol_3608_errcode_3))
                }

                0x04 -> {
                    sb.append(getString(R.string.ysv_tempcontrol_3608_errcode_4))
                }

                0xff -> {
                    sb.append(getString(R.string.ysv_tempcontrol_3608_errcode_255))
                }

                else -> sb.append("unknown error")// 未知错误
            }
        } else {
            when (errCode) {
                "S101" -> sb.append("send timeout")
                "S102" -> sb.append("send error")
                "S103" -> sb.append("receive timeout")
                "S104" -> sb.append("receive error")
                "S105" -> sb.append("parameter error")
                else -> sb.append("unknown error")// 未知错误
            }
        }

        return sb.toString()
    }

    /**
     * Looks up resource text through the YsServiceManager singleton rather than the Context passed
     * to the constructor.
     */
    fun getString(resourceId: Int): String {
        return YsServiceManager.getInstance().getString(resourceId)
    }
}
