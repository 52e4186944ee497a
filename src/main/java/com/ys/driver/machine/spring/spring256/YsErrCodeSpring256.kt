/*
 * Gives spring 256 boards a permissive error policy and a short message table. Both check methods
 * return true for every code, so no error code blocks an action or a shipment. getErrMsg follows
 * the same status, then communication, then numeric order as the lifter version, but recognises
 * only numeric code 0.
 */
package com.ys.driver.machine.spring.spring256

import android.content.Context
import com.ys.driver.common.protocol.ErrCode
import com.ys.service.YsServiceManager
import com.ys.tools.utils.DataUtils

class YsErrCodeSpring256(context: Context) : ErrCode(context) {

    override fun isCanActionCode(code: Int): Boolean {
        return true
    }

    override fun isCanShipCode(code: Int): Boolean {
        return true
    }

    override fun getErrMsg(status: Int, errCode: String): String {
        val builder = StringBuffer()
        // Status 1 or 2 takes precedence over errCode, so status 2 with "S101" gives "please
        // takeout".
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
            // Every numeric code except 0 maps to "unknown error": "5" gives "unknown error",
            // while "0" gives "normal".
            val ecodeInt = Integer.parseInt(errCode)
            if (ecodeInt == 0) {
                builder.append("normal")
            } else if (ecodeInt == 0) {                                 //正常
                builder.append("正常")
            } else {                                                    // 未知错误
                builder.append("unknown error")
            }
        }
        return builder.toString()
    }

    fun getString(resourceId: Int): String {
        return YsServiceManager.getInstance().getString(resourceId)
    }
}
