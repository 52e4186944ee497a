/*
 * Immutable pairing of a payment method name with an internal or external type.
 */
package com.ys.service.config

data class PayInfo(val payMethod: String = "",
              val type:Int=-1,//0:内部支付,1:外部支付
)
