/*
 * Turns lifter 2060 status and error codes into messages and decides which codes still allow
 * shipping. getErrMsg checks the status first, then splits the error string into communication
 * errors (non-numeric tags) and board errors (numeric codes), and reads the board texts from
 * string resources via getString. isCanActionCode defers entirely to ErrCode.
 */
package com.ys.driver.machine.lifter

import android.content.Context
import com.ys.driver.common.protocol.ErrCode
import com.ys.res.R
import com.ys.service.YsServiceManager
import com.ys.tools.utils.DataUtils

class YsErrCodeLifter2060(context: Context) : ErrCode(context) {
    override fun isCanActionCode(code: Int): Boolean {
        return super.isCanActionCode(code)
    }

    /**
     * Returns true for zero or negative codes and for exactly 7, 31, 80, 82, 84, 87, 88 and 241;
     * any other code, such as 85 or 240, returns false even though it has a message below.
     */
    override fun isCanShipCode(code: Int): Boolean {
        return if (code <= 0
            || code == 7
            || code == 31
            || code == 80
            || code == 82
            || code == 84
            || code == 87
            || code == 88
            || code == 241
        ) {
            true
        } else {
            false
        }
    }

    override fun getErrMsg(status: Int, errCode: String): String {
        val builder = StringBuffer()
        // Status is checked before errCode, so status 1 or 2 wins over any error: status 1 with
        // errCode "S103" gives "busy", not "receive timeout".
        if (status == 1) {
            builder.append("busy")
        } else if (status == 2) {
            builder.append("please takeout")
        } else if (!DataUtils.isNumber(errCode)) {//通讯错误
            when (errCode) {
                "S101" -> {
                    builder.append("send timeout")
                }
                "S102" -> {
                    builder.append("send error")
                }
                "S103" -> {
                    builder.append("receive timeout")
                }
                "S104" -> {
                    builder.append("receive error")
                }
                "S105" -> {
                    builder.append("parameter error")
                }
                else -> {
                    builder.append("unknown error")
                }
            }
        } else {
            // Reached only when errCode passed DataUtils.isNumber; codes missing from the table
            // below, such as 8 or 17, give "unknown error", and the listed ones are read as
            // localized resource strings.
            val ecodeInt = Integer.parseInt(errCode)
            when (ecodeInt) {
                0 -> builder.append("normal")
                1 -> builder.append(getString(R.string.ysv_lifter_2060_errcode_1))
                2 -> builder.append(getString(R.string.ysv_lifter_2060_errcode_2))
                3 -> builder.append(getString(R.string.ysv_lifter_2060_errcode_3))
                4 -> builder.append(getString(R.string.ysv_lifter_2060_errcode_4))
                5 -> builder.append(getString(R.string.ysv_lifter_2060_errcode_5))
                6 -> builder.append(getString(R.string.ysv_lifter_2060_errcode_6))
                7 -> builder.append(getString(R.string.ysv_lifter_2060_errcode_7))
                11 -> builder.append(getString(R.string.ysv_lifter_2060_errcode_11))
                12 -> builder.append(getString(R.string.ysv_lifter_2060_errcode_12))
                13 -> builder.append(getString(R.string.ysv_lifter_2060_errcode_13))
                14 -> builder.append(getString(R.string.ysv_lifter_2060_errcode_14))
                15 -> builder.append(getString(R.string.ysv_lifter_2060_errcode_15))
                16 -> builder.append(getString(R.string.ysv_lifter_2060_errcode_16))
                21 -> builder.append(getString(R.string.ysv_lifter_2060_errcode_21))
                22 -> builder.append(getString(R.string.ysv_lifter_2060_errcode_22))
                23 -> builder.append(getString(R.string.ysv_lifter_2060_errcode_23))
                31 -> builder.append(getString(R.string.ysv_lifter_2060_errcode_31))
                80 -> builder.append(getString(R.string.ysv_lifter_2060_errcode_80))
                82 -> builder.append(getString(R.string.ysv_lifter_2060_errcode_82))
                84 -> builder.append(getString(R.string.ysv_lifter_2060_errcode_84))
                85 -> builder.append(getString(R.string.ysv_lifter_2060_errcode_85))
                87 -> builder.append(getString(R.string.ysv_lifter_2060_errcode_87))
                88 -> builder.append(getString(R.string.ysv_lifter_2060_errcode_88))
                240 -> builder.append(getString(R.string.ysv_lifter_2060_errcode_240))
                241 -> builder.append(getString(R.string.ysv_lifter_2060_errcode_241))
                else -> builder.append("unknown error")
            }
        }
        // Exactly one text is appended on every path, so the result is always a single message.
        return builder.toString()
    }

    /**
     * Resolves text through the YsServiceManager singleton rather than the Context passed to the
     * constructor.
     */
    fun getString(resourceId: Int): String {
        return YsServiceManager.getInstance().getString(resourceId)
    }
}
