/*
 * Concrete payment controller passing its nullable IPayService straight to PayBase.
 */
package com.ys.controller.business.pay

import com.ys.service.pay.IPayService

class YsPay(private val payService: IPayService?) : PayBase(payService) {
}
