/*
 * Turns 5001 cabinet status and error codes into readable messages and decides which codes still
 * allow shipping. A busy or take-out status wins over any error code, text codes are matched
 * literally, and numeric codes are mapped to localized resource strings.
 */
package com.ys.driver.machine.spring.spring5001

import android.content.Context
import com.ys.driver.common.protocol.ErrCode
import com.ys.res.R
import com.ys.service.YsServiceManager
import com.ys.tools.utils.DataUtils

/**
 * 5001柜子错误码处理类
 */
class YsErrCodeSpring5001(context: Context) : ErrCode(context) {

    /**
     * Resource strings are resolved through the service manager rather than the context passed to
     * the constructor.
     */
    fun getString(resId: Int): String = YsServiceManager.instance.getString(resId)

    override fun getErrMsg(status: Int, errCode: String): String {
        val buf = StringBuffer()
        // Status 1 and 2 return at once, so the error code is ignored in those states.
        when (status) {
            1 -> {
                buf.append("busy")
                return buf.toString()
            }
            2 -> {
                buf.append("please takeout")
                return buf.toString()
            }
        }
        // Codes that are not numeric are matched as fixed text such as "S103"; any other text
        // gives "unknown error".
        if (!DataUtils.isNumber(errCode)) {
            when(errCode){
                "S101"->buf.append("send timeout")
                "S102"->buf.append("send error")
                "S103"->buf.append("receive timeout")
                "S104"->buf.append("receive error")
                "S105"->buf.append("parameter error")
                else-> buf.append("unknown error")
            }
            return buf.toString()
        }

        // Only the listed values have messages; a code such as 5 or 200 falls through to "unknown
        // error".
        when (errCode.toInt()) {
            0 -> buf.append("normal")
            1 -> buf.append(getString(R.string.ysv_spring_5001_errcode_1))
            2 -> buf.append(getString(R.string.ysv_spring_5001_errcode_2))
            3 -> buf.append(getString(R.string.ysv_spring_5001_errcode_3))
            4 -> buf.append(getString(R.string.ysv_spring_5001_errcode_4))
            16 -> buf.append(getString(R.string.ysv_spring_5001_errcode_16))
            32 -> buf.append(getString(R.string.ysv_spring_5001_errcode_32))
            48 -> buf.append(getString(R.string.ysv_spring_5001_errcode_48))
            64 -> buf.append(getString(R.string.ysv_spring_5001_errcode_64))
            80 -> buf.append(getString(R.string.ysv_spring_5001_errcode_80))
            136 -> buf.append(getString(R.string.ysv_spring_5001_errcode_136))
            144 -> buf.append(getString(R.string.ysv_spring_5001_errcode_144))
            161 -> buf.append(getString(R.string.ysv_spring_5001_errcode_161))
            162 -> buf.append(getString(R.string.ysv_spring_5001_errcode_162))
            163 -> buf.append(getString(R.string.ysv_spring_5001_errcode_163))
            164 -> buf.append(getString(R.string.ysv_spring_5001_errcode_164))
            165 -> buf.append(getString(R.string.ysv_spring_5001_errcode_165))
            166 -> buf.append(getString(R.string.ysv_spring_5001_errcode_166))
            167 -> buf.append(getString(R.string.ysv_spring_5001_errcode_167))
            else -> buf.append("unknown error")
        }
        return buf.toString()
    }

    override fun isCanShipCode(code: Int): Boolean {
        // Shipping is allowed for zero or negative codes, 4, 80 and anything from 136 to 167. For
        // example, 144 returns true, while 16 or 32 returns false.
        if(code<=0 || code==4 || code==80 || (code in 136..167))
            return true
        return false
    }

    override fun isCanActionCode(code: Int): Boolean {
        // Every code permits an action.
        return true
    }
}
