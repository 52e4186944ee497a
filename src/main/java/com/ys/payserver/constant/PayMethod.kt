/*
 * String identifiers for payment providers, matched by exact value; PAYMETHED_NONE uses "-1" to
 * mean that no method is chosen.
 */
package com.ys.payserver.constant

class PayMethod {
    companion object {

        const val PAYMETHED_NONE: String = "-1"
        const val PAYMETHED_VNPAY: String = "VnPay"
        const val PAYMETHED_ANDPAY: String = "AndPay"
        const val PAYMETHED_COHERENT: String = "Conherent"
        const val PAYMETHED_LINEPAY: String = "LinePay"
        const val PAYMETHED_IPAY88: String = "IPay88"
        const val PAYMETHED_CASH_5INCH: String="Cash5Inch"
        const val PAYMETHED_KSHER: String="Ksher"
        const val PAYMETHED_CASTLES: String="Castles"
        const val PAYMETHED_CARD_5INCH: String="Card5Inch"

    }
}
