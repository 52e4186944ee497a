package com.ys.driver.common.protocol

import android.content.Context

/**
 * 默认错误码判断类
 */
open class ErrCode(context: Context): IErrCode {
    /**
     * Zero and negative codes count as a successful reply.
     */
    override fun isShipResultSuccessCode(code: Int): Boolean = code <= 0

    override fun isActionResultSuccessCode(code: Int): Boolean = code <= 0

    /**
     * Readiness checks are stricter than reply checks and accept only exactly zero.
     */
    override fun isCanShipCode(code: Int): Boolean = code == 0

    override fun isCanActionCode(code: Int): Boolean = code == 0

    override fun getErrMsg(code: Int, errCode: String): String {
        TODO("Not yet implemented")
    }

    /**
     * The error code of the most recent board reply, as stored by setErrCode; "" before any reply.
     */
    var lastErrCode: String = ""
        private set

    override fun setErrCode(errCode: String) {
        lastErrCode = errCode
    }

}
