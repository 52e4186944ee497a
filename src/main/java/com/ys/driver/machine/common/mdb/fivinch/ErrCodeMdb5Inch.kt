/*
 * Turns a status and an error code into a message. A busy or take-out status is checked first,
 * then named non-numeric codes, and then numeric codes, where only zero counts as normal.
 */
package com.ys.driver.machine.common.mdb.fivinch

import android.content.Context
import com.ys.driver.common.protocol.ErrCode
import com.ys.tools.utils.DataUtils

/**
 * MDB5寸
 *
 */
class ErrCodeMdb5Inch(context: Context) : ErrCode(context) {

    override fun getErrMsg(status: Int, errCode: String): String {
        val sbDomErr = StringBuffer()
        // Status is checked before errCode, so status 2 yields "please takeout" whatever the code
        // is.
        if (status == 1) {
            return sbDomErr.append("busy").toString()
        }
        if (status == 2) {
            return sbDomErr.append("please takeout").toString()
        }
        // Example: S103 gives "receive timeout", and any other non-numeric code gives "unknown
        // error".
        if (!DataUtils.isNumber(errCode)) {
            when (errCode) {
                "S101" -> sbDomErr.append("send timeout")
                "S102" -> sbDomErr.append("send error")
                "S103" -> sbDomErr.append("receive timeout")
                "S104" -> sbDomErr.append("receive error")
                "S105" -> sbDomErr.append("parameter error")
                else -> sbDomErr.append("unknown error")
            }
            return sbDomErr.toString()
        }
        // The code is parsed as decimal, so 0 or 00 maps to "normal" and any other number maps to
        // "unknown error".
        val iDriveErr = errCode.toInt()
        when (iDriveErr) {
            0x00 -> {
                sbDomErr.append("normal")
            }

            0x00 -> {
                sbDomErr.append("正常")
            }

            else -> {
                sbDomErr.append("unknown error")
            }
        }

        return sbDomErr.toString()
    }

}
