package com.ys.db.repository

import androidx.room.RoomDatabase

import com.ys.db.dao.CommodityDao
import com.ys.db.dao.OrderInfoDao
import com.ys.db.dao.OrderShipDao
import com.ys.db.dao.OrderTransDao
import com.ys.db.dao.ProductCategoryDao
import com.ys.db.dao.ProductManagementDao
import com.ys.db.dao.SlotInfoDao

/**
 * Room database exposing one DAO per stored entity: commodities, order info, order shipping, order
 * transactions, slot info, managed products and product categories.
 */
abstract class YsDatabase : RoomDatabase() {
    abstract fun getCommodityDao(): CommodityDao
    abstract fun getOrderInfoDao(): OrderInfoDao
    abstract fun getOrderShipDao(): OrderShipDao
    abstract fun getOrderTransDao(): OrderTransDao
    abstract fun getSlotInfoDao(): SlotInfoDao
    abstract fun getProductManagementDao(): ProductManagementDao
    abstract fun getProductCategoryDao(): ProductCategoryDao
}
