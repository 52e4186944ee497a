/*
 * Gson parses the body of message 3201 into this class in OrderRepository.remoteShip. JSON keys
 * must match these property names exactly, and TimeSp is read as seconds.
 */
package com.ys.controller.server.order

import java.math.BigDecimal

class RemoteOrderResBean(
        val Mid: String,
        val Orders: List<OrderBean>,
        val TransId: String,
        val OrderNo: String,
        val Extra: String,
        val TimeSp: Long) {
    class OrderBean(
            val Slot: Int,
            val SKU: String,
            val Price: BigDecimal,
            val PayType: String,
            val SubOrderNo: String,
            val DeliveryId: String,
            val Extra: String,
            val CounterNo: Int) //柜号
}
