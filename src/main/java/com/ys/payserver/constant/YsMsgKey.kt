/*
 * Key strings for the maps exchanged with the pay service, covering message type, transaction id,
 * amount, pay method, order numbers, error fields, version and locale info. Most values begin with
 * s, i or b; bAuthorized, the only key whose use is shown, is read as a Boolean.
 */
package com.ys.payserver.constant

class YsMsgKey {
    companion object {
        const val KEY_RESULT_LISTENER: String="ResultListener"
        const val KEY_MSG_TYPE: String="sMsgType"
        const val KEY_TRANS_ID: String="sTransId"
        const val KEY_STR_DATA_FORMAT: String="sStrDataFormat"
        const val KEY_STATUS: String="iStatus"
        const val KEY_BARCODE: String="sBarCode"
        const val KEY_CARD_ID: String="sCardId"
        const val KEY_PAY_QRCODE: String="sQrCode"
        const val KEY_TYPE_GET_PARAM: String="iTypeGetParam"
        const val KEY_PAY_METHOD: String="sPayMethod"
        const val KEY_PAY_METHOD_SUB: String="sPayMethodSub"
        const val KEY_PAY_AMOUNT: String="sAmount"
        /**
         * "orderNo" is a different key from KEY_ORDER_NO's "sOrderNo", so the two cannot be used
         * in place of each other.
         */
        const val KEY_ORG_ORDER_NO: String="orderNo"
        const val KEY_RETURN_AS_IS_MAP: String="returnAsIsMap"

        const val KEY_ORDER_NO: String="sOrderNo"
        const val KEY_ORDER_NO_SUB: String="sOrderNoSub"

        const val KEY_ERRCODE: String="sErrCode"
        const val KEY_ERRMSG: String="sErrMsg"

        const val KEY_VERSION_NAME: String="sVersionName"
        const val KEY_VERSION_CODE: String="iVersionCode"
        /**
         * The service-connection closure reads this key and sets m_isAuthSuccess only when the
         * value is true; if the value is absent, that read throws.
         */
        const val KEY_AUTHORIZED: String="bAuthorized"
        const val KEY_PAY_RESULT: String="iPayResult"
        const val KEY_PAY_VALID_SECONDS: String="iPayVaildSeconds"
        const val KEY_PAY_ACTION_TYPE: String="iPayActionType"
        const val KEY_COUNTRY:String="sCountry"
        const val KEY_LANGUAGE:String="sLanguage"
        const val KEY_PKG_NAME:String="sPkgName"
        const val KEY_PAY_METHOD_LIST: String="payMethodList"
        const val KEY_PAY_CONFIG_JS: String="jsPayConfig"
        const val KEY_ORDER_INFO: String="orderInfoJs"
        const val KEY_IS_USER_CLIENT:String="bIsUserClient"
        const val KEY_ENABLE_MODE:String="iEnableMode"
        const val KEY_TYPE:String="iType"

        const val KEY_BINDER_CODE:String="iBinderCode"

        const val KEY_RESULT_CODE:String="iResultCode"

        /**
         * Holds the same string as YsMsgType.INIT.
         */
        const val INIT = "init"

    }
}
