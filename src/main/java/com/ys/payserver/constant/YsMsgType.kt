/*
 * Message type strings that name requests such as pay, query, refund, close, auth, barcode reading
 * and configuration; PAY_GET_STATUS is the one whose value carries an i prefix.
 */
package com.ys.payserver.constant

class YsMsgType {
    companion object {
        const val PAY_REQ_PAY: String = "payReqPay"
        const val PAY_QUERY: String = "payQuery"
        const val PAY_REFUND: String = "payRefund"

        const val PAY_PAY_CONFIG: String = "payConfig"
        const val PAY_CLOSE: String = "payClose"
        const val AUTH: String = "auth"
        const val PAY_GET_STATUS: String = "iPayGetStatus"
        const val READ_BARCODE: String="readBarCode"
        const val PAY_PARAM_CONFIG_INFO: String="payParamConfigInfo"
        const val CONFIG_INFO: String="configInfo"
        /**
         * Same value as YsMsgKey.INIT.
         */
        const val INIT="init"

    }
}
