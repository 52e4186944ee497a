/*
 * Holds the outcome of a serial probe: a status code, a message and a Bundle of extras, all built
 * through the companion factories. success() compares the status with CODE_SUCCESS, so any status
 * other than 0 counts as a failure.
 */
package com.ys.controller.aboutSerialPort

import android.os.Bundle

/**
 * ext defaults to a new empty Bundle, so extras() is non-null for every result the factories
 * build.
 */
class SerialResult private constructor(status: Int, message: String, ext: Bundle = Bundle()) {
    private val mStatus: Int
    private val mMessage: String
    private val mExtras: Bundle? = ext

    init {
        mStatus = status
        mMessage = message
    }

    fun status(): Int {
        return mStatus
    }

    fun message(): String {
        return mMessage!!
    }

    fun extras(): Bundle? {
        return mExtras
    }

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
        // 成功状态码
        const val CODE_SUCCESS = 0

        // 失败状态码
        const val CODE_FAI = -1

        fun success(message: String): SerialResult {
            return SerialResult(CODE_SUCCESS, message)
        }

        /**
         * The Bundle form carries the fixed message "Ok" and puts its data in extras.
         */
        fun success(ext: Bundle): SerialResult {
            return SerialResult(CODE_SUCCESS, "Ok", ext)
        }

        fun failure(message: String): SerialResult {
            return SerialResult(CODE_FAI, message)
        }
    }
}
