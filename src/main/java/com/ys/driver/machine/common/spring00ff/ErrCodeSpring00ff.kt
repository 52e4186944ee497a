/*
 * Turns a status and error code reported by the 5001 board into display text, and decides which
 * codes still allow an action or a shipment. getErrMsg checks the status first. It then treats a
 * non-numeric code as a send or receive failure tag, and a numeric code as a board error number
 * looked up in string resources. Resource text comes through YsServiceManager by way of the local
 * getString helper.
 */
package com.ys.driver.machine.common.spring00ff

import android.content.Context
import com.ys.driver.common.protocol.ErrCode
import com.ys.res.R
import com.ys.service.YsServiceManager
import com.ys.tools.utils.DataUtils

/**
 * 5001
 */
class ErrCodeSpring00ff(context: Context) : ErrCode(context) {
    override fun getErrMsg(status: Int, errCode: String): String {
        var buffer: StringBuffer = StringBuffer()
        // Status 0x5D takes priority over errCode: the normal message is returned whatever the
        // code says.
        if (status == 0x5D) {
            return buffer.append(getString(R.string.err_normal)).toString()
        }
        if (!DataUtils.isNumber(errCode)) {
            // Non-numeric codes are the S1xx tags, which get fixed English text instead of
            // resource strings.
            when (errCode) {
                "S101" -> {
                    buffer.append("send timeout")
                }

                "S102" -> {
                    buffer.append("send error")
                }

                "S103" -> {
                    buffer.append("receive timeout")
                }

                "S104" -> {
                    buffer.append("receive error")
                }

                "S105" -> {
                    buffer.append("parameter error")
                }

                else -> {
                    buffer.append("unknown error")
                }
            }

            return buffer.toString()
        }
        // The code string is parsed as decimal, but the cases are written in hex. So "16" parses
        // to 16 and matches 0x10, and "161" matches 0xA1.
        val code = errCode.toInt()
        when (code) {
            0 -> buffer.append(getString(R.string.err_normal))
            1 -> buffer.append(getString(R.string.ysv_spring_5001_errcode_1))
            2 -> buffer.append(getString(R.string.ysv_spring_5001_errcode_2))
            0x03 -> buffer.append(getString(R.string.ysv_spring_5001_errcode_3))
            0x04 -> buffer.append(getString(R.string.ysv_spring_5001_errcode_4))
            0x10 -> buffer.append(getString(R.string.ysv_spring_5001_errcode_16))
            0x20 -> buffer.append(getString(R.string.ysv_spring_5001_errcode_32))
            0x30 -> buffer.append(getString(R.string.ysv_spring_5001_errcode_48))
            0x40 -> buffer.append(getString(R.string.ysv_spring_5001_errcode_64))
            0x50 -> buffer.append(getString(R.string.ysv_spring_5001_errcode_80))
            0x88 -> buffer.append(getString(R.string.ysv_spring_5001_errcode_136))
            0x90 -> buffer.append(getString(R.string.ysv_spring_5001_errcode_144))
            0xA1 -> buffer.append(getString(R.string.ysv_spring_5001_errcode_161))
            0xA2 -> buffer.append(getString(R.string.ysv_spring_5001_errcode_162))
            0xA3 -> buffer.append(getString(R.string.ysv_spring_5001_errcode_163))
            0xA4 -> buffer.append(getString(R.string.ysv_spring_5001_errcode_164))
            0xA5 -> buffer.append(getString(R.string.ysv_spring_5001_errcode_165))
            0xA6 -> buffer.append(getString(R.string.ysv_spring_5001_errcode_166))
            0xA7 -> buffer.append(getString(R.string.ysv_spring_5001_errcode_167))
            else -> buffer.append("unknown error")
        }
        return buffer.toString()
    }

    /**
     * Accepts every code, so no error code blocks an action.
     */
    override fun isCanActionCode(code: Int): Boolean {
        return true
    }

    override fun isCanShipCode(code: Int): Boolean {
        // Only zero or negative codes, 0x04 and 0x50 allow shipping. For example, code 16 (0x10)
        // returns false.
        return (code <= 0 || code == 0x04 || code == 0x50)
    }

    fun getString(resourceId: Int): String {
        return YsServiceManager.getInstance().getString(resourceId)
    }
}
