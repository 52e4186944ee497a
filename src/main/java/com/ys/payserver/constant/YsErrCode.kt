/*
 * Error code strings: "0" means no error, S-prefixed codes cover send, receive, parameter,
 * configuration, authorization, busy, binder, serial port and state failures, and Rsp-prefixed
 * codes cover problems with a response.
 */
package com.ys.payserver.constant

class YsErrCode {
    companion object {
        const val ERR_CODE_NORMAL: String = "0"
        const val ERR_CODE_SEND_TIMEOUT: String = "S101"
        const val ERR_CODE_SEND_ERR: String = "S102"
        const val ERR_CODE_RECIVE_TIMEOUT: String = "S103"
        const val ERR_CODE_RECIVE_ERR: String = "S104"
        const val ERR_CODE_PARAMS_ERR: String = "S105"
        const val ERR_CODE_CONFIG_ERR: String = "S106"
        const val ERR_CODE_NO_AUTH_ERR: String = "S109"
        const val ERR_CODE_BUSY_ERR: String = "S112"
        const val ERR_CODE_BINDER_ERR: String = "S130"
        /**
         * Codes are not declared in numeric order (S110 comes after S130, and S241 before S240),
         * so compare them by exact string and not as ranges.
         */
        const val ERR_CODE_SERIPORT_OPEN_ERR: String = "S110"
        const val ERR_CODE_PARAMS_NULL_ERR: String = "S120"
        const val ERR_CODE_STATUS_ERR: String = "S242"
        const val ERR_CODE_UNFINISH_ERR: String = "S241"

        const val ERR_CODE_NOT_SUPPORT_ERR: String = "S240"
        const val ERR_CODE_SOFT_ERR: String = "S243"

        const val ERR_CODE_UNKNOW_ERR: String = "S250"
        const val ERR_CODE_NOT_READY: String = "S255"

        const val ERR_CODE_RSP_PARAMS_ERR: String = "Rsp101"
        const val ERR_CODE_RSP_REQ_FAIL: String = "Rsp102"

    }
}
