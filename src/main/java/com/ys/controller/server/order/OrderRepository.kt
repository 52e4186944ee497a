/*
 * Handles platform order messages and reports stored orders back to the platform. Message 3201 is
 * parsed into one OrderShip row per item and saved through dataManager. The order is then passed
 * to the component controller, which creates a local order and ships it. reportOrderInfo (code
 * 4201) and reportOrder (code 7212) read an order's rows and send those whose uploadStatus is 0 or
 * 1. They set those rows to 2 once sendSocketMsg returns non-null, so uploadStatus is the state
 * that receiving and reporting share.
 */
package com.ys.controller.server.order

import com.ys.controller.manager.YsManager
import com.ys.controller.server.BaseRepository
import com.ys.db.entity.OrderShip
import com.ys.logger.YsLog
import com.ys.tools.utils.SnowFlakes

import java.math.BigDecimal
import java.util.ArrayList
import java.util.Date

class OrderRepository private constructor() : BaseRepository() {

    companion object {
        val instance = SingletonHolder.holder
        /**
         * The property instance already compiles to a getInstance() getter, so this function is
         * renamed on the JVM to avoid a clash. Both return the single object built in
         * SingletonHolder.
         */
        @JvmName("getInstanceFn") fun getInstance() = instance
    }

    private object SingletonHolder {
        val holder = OrderRepository()
    }

    override fun registerDispatch() {
        messageDispatch.registerHandler(3201) { remoteShip(it.body) }
    }

    private fun remoteShip(jsonData: String) {
        val remoteShip = gson.fromJson(jsonData, RemoteOrderResBean::class.java)
        // Holds slot numbers in item order, with duplicates kept, for createLocalOrder.
        var shipLists = ArrayList<Int>()
        var payMethod = ""
        remoteShip.Orders.forEach {
            val orderShip = OrderShip()
            orderShip.orderNo = remoteShip.OrderNo
            orderShip.subOrderNo = it.SubOrderNo
            // The price is stored as BigDecimal text, e.g. 3.50 becomes "3.50". The report methods
            // parse it back with BigDecimal.
            orderShip.price = it.Price.toString()
            // No slot name: the row's slot is looked up by its number, and takes that slot's name.
            orderShip.slotNo = it.Slot
            shipLists.add(it.Slot)
            // A value of 0 marks the row as not yet reported, so both report methods include it.
            orderShip.uploadStatus = 0
            orderShip.orderType = "0"
            // TimeSp is in seconds, as in every platform message.
            orderShip.createTime = Date(remoteShip.TimeSp * 1000)
            orderShip.cabnetNo = it.CounterNo
            orderShip.count = 1
            orderShip.machineId = remoteShip.Mid
            orderShip.tradeAt = Date(remoteShip.TimeSp * 1000)
            orderShip.payStatus = 1
            orderShip.result = 1
            orderShip.payMethod = it.PayType
            orderShip.deliveryId = it.DeliveryId
            orderShip.timesp = (System.currentTimeMillis() / 1000).toString()
            val result = dataManager.insertOrUpdateOrderShip(orderShip)
            YsLog.instance.e("BaseRepository", "插入结果： ${result}")
            // This is overwritten for every item, so getShoppingInfoToShip receives the last
            // item's PayType.
            payMethod = it.PayType
        }

        //创建本地订单数据
        YsManager.instance.componentController?.run {
            this.createLocalOrder(remoteShip.OrderNo, shipLists)
        }

        val shoppingInfoToShip = YsManager.instance.componentController?.getShoppingInfoToShip(remoteShip.OrderNo, payMethod)
        // Ships only when the controller returns a non-null, non-empty result.
        if (!shoppingInfoToShip.isNullOrEmpty()) {
            YsLog.instance.e("BaseRepository", "开始出货")
            YsManager.instance.componentController?.run {
                this.ship(shoppingInfoToShip, null)
            }
        }
    }

    suspend fun reportOrderInfo(orderNo: String) {
        val orderList = dataManager.getOrderShipFromOrderNo(orderNo)
        YsLog.instance.e("BaseRepository", "orderNo = $orderNo  orderList = ${orderList}")
        // Returns on a null or empty list. Rows whose uploadStatus is already 2 are skipped below.
        if (orderList.isNullOrEmpty()) return
        val beans = ArrayList<OrderInfoReqBean.OrderBean>()
        var price = BigDecimal(0)
        var payMethod = ""
        var timesp = ""
        orderList.forEach {
            if (it.uploadStatus == 0 || it.uploadStatus == 1) {
                val orderBean = OrderInfoReqBean.OrderBean(it.subOrderNo ?: "", it.deliveryId ?: "", it.slotNo, it.result, it.errCode?.toInt()
                        ?: 0, it.errMsg ?: "", it.cabnetNo, it.sku ?: "",
                        it.shipStartAt?.time?.div(1000) ?: (System.currentTimeMillis() / 1000), BigDecimal(it.price ?: "0"))
                beans.add(orderBean)
                payMethod = it.payMethod.toString()
                // Amount sums the included rows, e.g. "3.50" and "2" give 5.50. payMethod and
                // timesp end up holding the last included row's values.
                price += BigDecimal(it.price ?: "0")
                timesp = it.timesp.toString()
            }
        }
        val paymentBean = OrderInfoReqBean.PaymentBean(price, payMethod, timesp)
        val reportBean = OrderInfoReqBean(SnowFlakes.getId().toString(), orderNo, beans, paymentBean)
        val result = sendSocketMsg(reportBean, 4201)
        // On a null result the rows keep status 0 or 1, so a later call sends them again.
        if (result != null) {
            orderList.forEach {
                if (it.uploadStatus == 0 || it.uploadStatus == 1) it.uploadStatus = 2
                dataManager.insertOrUpdateOrderShip(it)
            }
        }
    }

    suspend fun reportOrder(orderNo: String) {
        // Unlike reportOrderInfo, this returns early only on null. An empty list still sends a
        // report with no details and an Amount of 0.
        val orderShipFromOrderNo = dataManager.getOrderShipFromOrderNo(orderNo) ?: return
        val details = ArrayList<ReportOrderInfoReqBean.DetailsBean>()
        var price = BigDecimal(0)
        var payMethod = ""
        var timesp = ""
        orderShipFromOrderNo.forEach {
            if (it.uploadStatus == 0 || it.uploadStatus == 1) {
                val deliveryBean = ReportOrderInfoReqBean.DeliveryBean(it.result, it.errCode?.toInt()
                        ?: 0, it.errMsg
                        ?: "", it.shipStartAt?.time?.div(1000) ?: (System.currentTimeMillis() / 1000))
                // Quantity is fixed at 1, matching the count of 1 that remoteShip sets on each
                // row.
                val detailsBean =
                        ReportOrderInfoReqBean.DetailsBean(it.cabnetNo, it.slotNo,
                                it.sku ?: "", BigDecimal(it.price
                                ?: "0"), 1, deliveryBean)
                payMethod = it.payMethod.toString()
                price += BigDecimal(it.price ?: "0")
                timesp = it.timesp.toString()
                details.add(detailsBean)
            }
        }
        val paymentBean = ReportOrderInfoReqBean.PaymentBean(price, payMethod, timesp)
        val reportBean = ReportOrderInfoReqBean(orderNo, details, paymentBean)
        val result = sendSocketMsg(reportBean, 7212)
        if (result != null) {
            orderShipFromOrderNo.forEach {
                if (it.uploadStatus == 0 || it.uploadStatus == 1) it.uploadStatus = 2
                dataManager.insertOrUpdateOrderShip(it)
            }
        }
    }

}
