/*
 * Groups the shop's shared integer codes: countdown lengths, QR scan direction, page steps,
 * payment types and shipment states.
 */
package com.ys.vending.common.compose

object ShopContent {

    const val SHIPMENT_CAR_SHIPING_COUNT_DOWN_TIME = 90
    const val SHIPMENT_CAR_RESULT_COUNT_DOWN_TIME = 30
    const val SHIPMENT_COUNT_DOWN_TIME = 60
    const val SHOW_CUSTOM_SERVICE_NUMBER_DOWN_TIME = 25

    const val QRCODE_MERCHANT_SCAN = 0
    const val QRCODE_USER_SCAN = 1

    /**
     * Page codes run 0 to 4 in the order of a purchase, from the goods list to the shipment
     * result.
     */
    const val PAGE_GOODS_LIST = 0
    const val PAGE_PAYMENT_METHOD_SELECT =1
    const val PAGE_PAY_PROCESS = 2
    const val PAGE_SHIPMENT_PROCESS = 3
    const val PAGE_SHIPMENT_RESULT = 4


    /**
     * PAY_TYPE_DEFAULT is -1, outside the 0 to 4 range the real payment types use, so it means no
     * choice yet.
     */
    const val PAY_TYPE_DEFAULT = -1
    const val PAY_TYPE_QRCODE = 0
    const val PAY_TYPE_CARD = 2
    const val PAY_TYPE_CASH = 3
    const val PAY_TYPE_ONLINE = 4


    const val SHIPMENT_INVALID:Int= -1  // 无效

    const val SHIPMENT_OUTING =1 // 出货中
    const val SHIPMENT_SUCCESS =2 // 出货成功
    const val SHIPMENT_FAIL =3 // 出货失败
    const val SHIPMENT_CONTINUE=4 // 继续出货
    const val SHIPMENT_REFUND=5 // 退款
    const val SHIPMENT_REFUND_SUCCESS=6; // 退款成功
    const val SHIPMENT_REFUND_FAIL=7; // 退款失败
    const val SHIPMENT_FINISHED=8; // 结束
}
