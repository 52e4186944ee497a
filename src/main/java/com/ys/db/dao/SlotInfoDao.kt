/*
 * Queries slot_info rows, which tie a slot to a SKU through goods_clib_code and hold its remaining
 * count in goods_count_left, and joins them to commodity data. Stock checks sum only positive
 * counts. The next-slot query picks the following stocked slot for a SKU in numeric slot_name
 * order. Flow variants let a screen follow live table changes.
 */
package com.ys.db.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import com.ys.db.entity.SlotInfo
import com.ys.db.model.CommoditySlots
import com.ys.db.model.SlotCommodity
import kotlinx.coroutines.flow.Flow

@Dao
interface SlotInfoDao : BaseDao<SlotInfo> {

    @Transaction
    @Query("SELECT * FROM commodity")
    fun getListCommoditySlotList(): List<CommoditySlots>?

    @Transaction
    @Query("SELECT * FROM commodity")
    fun getListCommoditySlotShow(): Flow<List<CommoditySlots>>

    /**
     * Matches commodities whose goods_clib_code contains searchName anywhere; a % or _ typed into
     * searchName also acts as a LIKE wildcard.
     */
    @Transaction
    @Query("SELECT * FROM commodity where goods_clib_code  like  '%'|| :searchName ||'%'")
    fun getListCommoditySlotLikeByName(searchName: String): Flow<List<CommoditySlots>>

    @Query("SELECT * FROM slot_info WHERE goods_clib_code = :sku")
    fun getSlotInfoBySku(sku: String):List<SlotInfo>


    /**
     * Rows with zero or negative goods_count_left are excluded, so slot counts of 3, 0 and 2 for
     * one SKU give 5.
     */
    @Query("SELECT sum(goods_count_left) FROM slot_info WHERE (goods_clib_code = :sku and goods_count_left>0)")
    fun getGoodsCountAvailabBySku(sku: String):Int

    /**
     * The "next slot" lookup compares slot_name with :lastShipSlotName as numbers
     * and takes the lowest one above it, for example "10" after "9".
     */
    @Query("SELECT * FROM slot_info WHERE slot_name=:slotName limit 1")
    fun getSlotInfoBySlotName(slotName: String):SlotInfo?

    @Query("SELECT * FROM slot_info WHERE slotId=:slotNo limit 1")
    fun getSlotInfoBySlotNo(slotNo: Int):SlotInfo?

    @Query("SELECT * FROM slot_info WHERE CAST(slot_name AS INTEGER) > CAST(:lastShipSlotName AS INTEGER) and goods_count_left > 0 and (goods_clib_code = :sku ) ORDER BY CAST(slot_name AS INTEGER) limit 1")
    fun getNextSlotInfoAvailabBySku(sku: String, lastShipSlotName: String):SlotInfo?

    @Query("SELECT * FROM slot_info WHERE slotId = (select max(slotId) from slot_info WHERE goods_clib_code = :sku ) limit 1")
    fun getLastShipSlotInfoBySku(sku: String):SlotInfo?

    @Query("SELECT * FROM slot_info ORDER BY slotId desc limit 1")
    fun getFirstData(): SlotInfo?

    @Query("SELECT * FROM slot_info ORDER BY slotId")
    fun getSlotInfoAll(): List<SlotInfo>

    /**
     * Room re-emits the full ordered list whenever slot_info changes.
     */
    @Query("SELECT * FROM slot_info ORDER BY slotId")
    fun getSlotInfoAllWithFlow(): Flow<List<SlotInfo>>

    /**
     * Takes the first row with this slot_name when several share it.
     */
    @Transaction
    @Query("SELECT * FROM slot_info WHERE slot_name=:slotName limit 1")
    fun getCommoditySlotBySlotName(slotName: String): CommoditySlots?


    @Transaction
    @Query("SELECT goods_info.slot_name,goods_info.is_sale,commodity.goods_name,goods_info.price,goods_info.img_url,commodity.goods_unit FROM goods_info JOIN commodity ON goods_info.goods_clib_code=commodity.goods_clib_code WHERE slot_id=:slotNo ")
    fun getSlotCommodityBySlotNo(slotNo: Int): SlotCommodity?


}
