/*
 * Adds Room reads on the commodity table, keyed by goods_clib_code as the SKU, plus an update of
 * the image URL. The single-row lookup returns null when nothing matches, one read returns a Flow
 * that Room re-emits when the table changes, and the CommoditySlotList read runs inside a
 * transaction.
 */
package com.ys.db.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import com.ys.db.entity.Commodity
import com.ys.db.model.CommoditySlotList
import kotlinx.coroutines.flow.Flow

@Dao
interface CommodityDao : BaseDao<Commodity> {


    @Query("SELECT * FROM commodity ORDER BY goods_unit desc")
    fun getCommodityAll(): List<Commodity>

    @Query("SELECT * FROM commodity where goods_clib_code=:sku")
    fun getCommodityFromSku(sku: String?): Commodity?

    @Query("SELECT * FROM commodity where goods_clib_code=:sku")
    fun getCommodity(sku: String?): Flow<Commodity>


    @Transaction
    @Query("SELECT * FROM commodity where goods_clib_code=:sku")
    fun getCommoditySlotList(sku: String?): CommoditySlotList?

    @Query("UPDATE commodity SET img_url = :imgUrl WHERE goods_clib_code = :sku")
    fun updateImage(sku: String, imgUrl: String)

}
