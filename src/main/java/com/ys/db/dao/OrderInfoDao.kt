/*
 * Looks up one order_info row by order_id, returning null when none matches.
 */
package com.ys.db.dao

import androidx.room.Dao
import androidx.room.Query
import com.ys.db.entity.OrderInfo

@Dao
interface OrderInfoDao : BaseDao<OrderInfo> {

    @Query("SELECT * FROM order_info WHERE order_id = :orderNo limit 1")
    fun getOrderInfo(orderNo: String): OrderInfo?
}
