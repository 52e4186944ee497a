/*
 * Exposes only the inherited BaseDao operations for OrderTrans rows.
 */
package com.ys.db.dao

import androidx.room.Dao
import com.ys.db.entity.OrderTrans

@Dao
interface OrderTransDao : BaseDao<OrderTrans> {

}
