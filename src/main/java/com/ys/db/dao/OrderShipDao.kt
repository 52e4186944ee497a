/*
 * Reads order_ship_info rows by order id, backend business id, delivery id or sub-order id, and
 * also by upload state. With upd_status and upload_count, a caller can pick rows still waiting for
 * upload or rows whose upload_count exceeds a threshold.
 */
package com.ys.db.dao

import androidx.room.Dao
import androidx.room.Query
import com.ys.db.entity.OrderShip

@Dao
interface OrderShipDao : BaseDao<OrderShip> {


    /**
     *订单业务ID： orderMainId
     *后台的业务id：orderMainIdBiz
     */
    @Query("SELECT * FROM order_ship_info where orderMainId=:orderNo")
    fun getOrderShipFromOrderNo(orderNo: String):List<OrderShip>

    /**
     *后台的业务id：orderMainIdBiz
     */
    @Query("SELECT * FROM order_ship_info where orderMainIdBiz=:bizNo limit 1")
    fun getOrderShipFromBizNo(bizNo: String?):OrderShip?

    @Query("SELECT * FROM order_ship_info where deliverId=:deliveryId  limit 1")
    fun getOrderShipFromDeliveryId(deliveryId: String?):OrderShip?


    /**
     *get orders waiting for upload
     */
    @Query("SELECT * FROM order_ship_info where upd_status=0 limit 1")
    fun getOrderShipWaitUpload():List<OrderShip>

    /**
     *get orders whose upload count is greater than count
     */
    @Query("SELECT * FROM order_ship_info where upload_count>:count")
    fun getOrderShipUploadCountGreater(count: Int):List<OrderShip>

    /**
     *get orders with uploadStatus
     */
    @Query("SELECT * FROM order_ship_info where orderMainId=:orderNo and upd_status=:uploadStatus")
    fun getOrderShipWithUploadStatus(orderNo: String?, uploadStatus:Int ):List<OrderShip>

    /**
     * Single-row lookups use limit 1, so if several rows share a subOrderId only one comes back,
     * and no ORDER BY fixes which one.
     */
    @Query("SELECT * FROM order_ship_info where subOrderId=:subOrderNo  limit 1")
    fun getOrderShipFromSubOrderNo(subOrderNo: String):OrderShip?

    @Query("SELECT * FROM order_ship_info order by id desc")
    fun getOrderShipAll():List<OrderShip>

}
