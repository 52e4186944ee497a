/*
 * String identifiers for the payment methods, held as compile-time constants in a companion
 * object; PAYMETHED_NONE, valued "-1", means no method.
 */
package com.ys.constant

class PayMethod {
    companion object {
        const val PAYMETHED_NONE = "-1"                 //无
        const val PAYMETHED_IPAY88 = "IPay88"
        const val PAYMETHED_COHERENT = "Conherent"
        const val PAYMETHED_KSHER = "Ksher"
        const val PAYMETHED_CASH_5INCH = "Cash5Inch"
        const val PAYMETHED_CARD_5INCH = "Card5Inch"
        const val PAYMETHED_VNPAY = "VnPay"
        const val PAYMETHED_LINEPAY = "LinePay"
    }
}
