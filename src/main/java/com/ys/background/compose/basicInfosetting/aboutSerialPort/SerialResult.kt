/*
 * Immutable outcome of a serial probe, holding a status, a message and an extras Bundle, built
 * only through the companion factories.
 */
package com.ys.background.compose.basicInfosetting.aboutSerialPort

import android.os.Bundle

class SerialResult private constructor(
    private val mStatus: Int,
    private val mMessage: String,
    private val mExtras: Bundle = Bundle()
) {

    fun status(): Int {
        return mStatus
    }

    fun message(): String {
        return mMessage
    }

    fun extras(): Bundle {
        return mExtras
    }

    /**
     * True only for status 0; the failure factory sets -1.
     */
    fun success(): Boolean {
        return mStatus == CODE_SUCCESS
    }

    override fun toString(): String {
        return "{" +
                "status=" + mStatus +
                ", message='" + mMessage + '\'' +
                '}'
    }

    companion object {
        const val CODE_SUCCESS = 0
        const val CODE_FAI = -1
        fun failure(message: String): SerialResult {
            return SerialResult(CODE_FAI, message)
        }

        fun success(message: String): SerialResult {
            return SerialResult(CODE_SUCCESS, message)
        }

        /**
         * The Bundle form of success carries the fixed message "Ok"; the other factories get an
         * empty Bundle, and toString leaves the extras out.
         */
        fun success(ext: Bundle): SerialResult {
            return SerialResult(CODE_SUCCESS, "Ok", ext)
        }
    }
}
