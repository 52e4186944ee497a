/*
 * Turns a device status and error code into a display message, and decides which numeric codes
 * still allow shipping or other actions. A status of 1 or 2 overrides the code. Otherwise, text
 * codes starting with S map to fixed English messages, and numeric codes map to string resources
 * loaded through YsServiceManager. Any code not listed yields "unknown error".
 */
package com.ys.driver.machine.spring.spring00ff

import android.content.Context

import com.ys.driver.common.protocol.ErrCode
import com.ys.res.R
import com.ys.service.YsServiceManager
import com.ys.tools.utils.DataUtils

class YsErrCodeSpring00ff(context: Context) : ErrCode(context) {

    override fun getErrMsg(status: Int, errCode: String): String {
        val msgbuff = StringBuffer()
        // Status is checked before errCode, so a busy or take-out status hides any error code
        // passed with it.
        if (status == 1) return msgbuff.append("busy").toString()
        else if (status == 2) {
            msgbuff.append("please takeout")
            return msgbuff.toString()
        }
        if (DataUtils.isNumber(errCode) == false) {
            when (errCode) {
                "S101" -> msgbuff.append("send timeout")
                "S102" -> msgbuff.append("send error")
                "S103" -> msgbuff.append("receive timeout")
                "S104" -> msgbuff.append("receive error")
                "S105" -> msgbuff.append("parameter error")
                else -> msgbuff.append("unknown error")
            }
        } else {
            // The numeric string is parsed as a decimal integer, so "16" selects the 0x10 case and
            // "136" selects the 0x88 case.
            when (errCode.toInt()) {
                0x00 -> msgbuff.append(getString(R.string.err_normal))
                0x01 -> msgbuff.append(getString(R.string.ysv_spring_5001_errcode_1))
                0x02 -> msgbuff.append(getString(R.string.ysv_spring_5001_errcode_2))
                0x03 -> msgbuff.append(getString(R.string.ysv_spring_5001_errcode_3))
                0x04 -> msgbuff.append(getString(R.string.ysv_spring_5001_errcode_4))
                0x10 -> msgbuff.append(getString(R.string.ysv_spring_5001_errcode_16))
                0x20 -> msgbuff.append(getString(R.string.ysv_spring_5001_errcode_32))
                0x30 -> msgbuff.append(getString(R.string.ysv_spring_5001_errcode_48))
                0x40 -> msgbuff.append(getString(R.string.ysv_spring_5001_errcode_64))
                0x50 -> {
                    msgbuff.append(getString(R.string.ysv_spring_5001_errcode_80))
                }
                0x88 -> msgbuff.append(getString(R.string.ysv_spring_5001_errcode_136))
                0x90 -> msgbuff.append(getString(R.string.ysv_spring_5001_errcode_144))
                0xA1 -> msgbuff.append(getString(R.string.ysv_spring_5001_errcode_161))
                0xA2 -> msgbuff.append(getString(R.string.ysv_spring_5001_errcode_162))
                0xA3 -> msgbuff.append(getString(R.string.ysv_spring_5001_errcode_163))
                0xA4 -> msgbuff.append(getString(R.string.ysv_spring_5001_errcode_164))
                0xA5 -> msgbuff.append(getString(R.string.ysv_spring_5001_errcode_165))
                0xA6 -> msgbuff.append(getString(R.string.ysv_spring_5001_errcode_166))
                0xA7 -> msgbuff.append(getString(R.string.ysv_spring_5001_errcode_167))
                else -> msgbuff.append("unknown error")
            }
        }
        return msgbuff.toString()
    }

    fun getString(resourceId: Int): String {
        // Resources are resolved through the YsServiceManager singleton rather than the context
        // given to the constructor.
        return YsServiceManager.getInstance().getString(resourceId)
    }

    /**
     * 用于出货
     */
    override fun isCanShipCode(code: Int): Boolean {
        // The lambda is built and invoked at once, so the result is simply the boolean expression.
        // Zero and negative codes pass, as do 4, 80 (0x50) and 0x88 through 0xA7 inclusive. For
        // example, 0xA7 (167) returns true and 0xA8 (168) returns false.
        return {
            code <= 0
                    || code == 4
                    || code == 80
                    || 0x88 <= code && code < 0xA8
        }.invoke()
    }

    /**
     * 用于其他动作
     */
    override fun isCanActionCode(code: Int): Boolean {
        // Evaluates to true, so every code allows other actions.
        return false.not()
    }

}
