/*
 * Room DAO for product_management. It offers Flow and blocking list queries ordered by categoryId
 * then sortOrder, filters on status and isOnSale, and inserts, updates or deletes by goodsCode or
 * categoryId. It can also move a product to another category and reorder products by drag.
 * updateGlobalSort reads one snapshot of all rows and computes new globalSortOrder values, by gap
 * insertion or by renumbering every row. It then writes all rows back through updateProducts in
 * one transaction. getMaxGlobalSortOrder returns one more than the largest globalSortOrder.
 */
package com.ys.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import com.ys.db.entity.product.ProductManagementInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first

@Dao
interface ProductManagementDao : BaseDao<ProductManagementInfo> {
    // 基本查询
    @Query("SELECT * FROM product_management ORDER BY categoryId, sortOrder ASC")  // 按照sortOrder排序返回
    fun getProductManagementAll(): Flow<List<ProductManagementInfo>>

    /**
     * Blocking lookup that returns null when no row has this goodsCode.
     */
    @Query("SELECT * FROM product_management WHERE goodsCode = :goodsCode")
    fun getProductByCode(goodsCode: String): ProductManagementInfo?

    @Query("SELECT * FROM product_management ORDER BY categoryId, sortOrder ASC")  // 按照sortOrder排序返回
    fun getProductManagementAllList(): MutableList<ProductManagementInfo?>?

    /**
     * Products of one category in global sort order; the Flow emits again whenever the table changes.
     */
    @Query("SELECT * FROM PRODUCT_MANAGEMENT WHERE category_id = :categoryId ORDER BY global_sort_order ASC")
    fun getProductsByCategory(categoryId: String): Flow<List<ProductManagementInfo>>

    /**
     * Overrides the BaseDao insert; REPLACE deletes and reinserts a row with a clashing key, and
     * the returned Long is the new row id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    @Transaction
    override fun insert(productManagementInfo: ProductManagementInfo): Long

    /**
     * Returns the number of rows matched by primary key, 0 when the row is absent.
     */
    @Update
    @Transaction
    override fun update(productManagementInfo: ProductManagementInfo): Int

    @Transaction
    @Query(
        "UPDATE product_management SET isOnSale = :isOnSale WHERE goodsCode = :goodsCode"
    )
    /**
     * Returns the count of changed rows, so 0 means no product has this goodsCode.
     */
    suspend fun updateIsOnSaleByGoodsCode(goodsCode: String, isOnSale: Boolean): Int

    // 单个商品删除
    @Transaction
    @Query("DELETE FROM product_management WHERE goodsCode = :goodsCode")
    suspend fun deleteProductByGoodsCode(goodsCode: String): Int

    // 删除分类及其商品
    @Transaction
    @Query("DELETE FROM product_management WHERE categoryId = :categoryId")
    suspend fun deleteCategoryAndProducts(categoryId: String)

    // 批量删除商品
    @Transaction
    @Query("DELETE FROM product_management WHERE goodsCode IN (:goodsCodes)")
    suspend fun deleteProductsByGoodsCodes(goodsCodes: List<String>): Int

    // 查询可用商品
    @Query(
        """
        SELECT p.*  FROM product_management p
        
        WHERE p.status = 1  
    """
    )
    /**
     * Unordered and blocking; like the other non-Flow queries here, it must run off the main
     * thread under Room's default rules.
     */
    fun getAvailableProducts(): MutableList<ProductManagementInfo?>?

    // 查询可用且已上架的商品
    @Query(
        """
    SELECT * FROM product_management p WHERE  p.status = 1 AND p.isOnSale =1
""")
    fun getAllActiveProducts(
    ): MutableList<ProductManagementInfo?>?

    // 查询已上架的商品
    @Query("SELECT * FROM product_management where isOnSale = :isOnSale ORDER BY categoryId, sortOrder ASC")  // 按照sortOrder排序返回
    fun getProductsByOnSale(isOnSale: Boolean?): Flow<MutableList<ProductManagementInfo?>?>

    //查询已上架的商品
    @Query("SELECT * FROM product_management where isOnSale = :isOnSale  and categoryId  = :categoryId ORDER BY categoryId, sortOrder ASC")  // 按照sortOrder排序返回
    fun getProductsByOnSaleAndCategory(
        isOnSale: Boolean?,
        categoryId: String
    ): Flow<MutableList<ProductManagementInfo?>?>

    //查询已上架的商品
    @Query("SELECT * FROM product_management where isOnSale = :isOnSale  and categoryId  = :categoryId ORDER BY categoryId, sortOrder ASC")  // 按照sortOrder排序返回
    fun getProductsByOnSaleAndCategoryList(
        isOnSale: Boolean?,
        categoryId: String
    ): MutableList<ProductManagementInfo?>?

    // 批量更新方法使用事务
    @Transaction
    @Update
    suspend fun updateProducts(products: List<ProductManagementInfo>)

    // 移动单个商品到新分类（globalSortOrder不变，只更新显示sortOrder）
    @Transaction
    @Query("""
    UPDATE product_management 
    SET categoryId = :newCategoryId, 
        sortOrder = globalSortOrder
    WHERE goodsCode = :goodsCode
    """)
    /**
     * Copies globalSortOrder into sortOrder, so the moved product takes its global position as its
     * display order in the new category; returns rows changed.
     */
    suspend fun moveSingleProductToNewCategory(goodsCode: String, newCategoryId: String): Int

    /**
     * Despite the name, returns the maximum plus one, and 1 on an empty table because of COALESCE;
     * a maximum of 7 yields 8.
     */
    @Query("SELECT COALESCE(MAX(globalSortOrder), 0) + 1 FROM product_management")
    suspend fun getMaxGlobalSortOrder(): Int

    // 全局拖拽排序
    @Transaction
    suspend fun updateGlobalSort(draggedGoodsCode: String, newPosition: Int) {
        // Reads a single snapshot from the Flow and orders it by globalSortOrder.
        val allProducts = (getProductManagementAll()?.first() ?: emptyList()).sortedBy { it.globalSortOrder }
        // The dragged code must exist: first throws NoSuchElementException when no product
        // matches, including on an empty table.
        val draggedProduct = allProducts.first { it.goodsCode == draggedGoodsCode }
        val currentIndex = allProducts.indexOf(draggedProduct)

        // 使用间隙插入法计算新的globalSortOrder值，并得到更新后的列表
        val updatedProducts = when {
            // 如果要移动到第一个位置
            newPosition == 0 -> {
                // If the smallest globalSortOrder is 3, the dragged product gets 2 and is placed
                // ahead of all others.
                val firstProduct = allProducts[0]
                // 比当前最小值小1
                listOf(draggedProduct.copy(globalSortOrder = firstProduct.globalSortOrder - 1)) +
                    allProducts.filter { it.goodsCode != draggedGoodsCode }
            }
            // 如果要移动到最后一个位置
            newPosition >= allProducts.size - 1 -> {
                // Any position at or past the last index, such as 4 or more in a list of five,
                // puts the product after all others with the largest value plus one.
                val lastProduct = allProducts.last()
                // 比当前最大值大1
                allProducts.filter { it.goodsCode != draggedGoodsCode } +
                    listOf(draggedProduct.copy(globalSortOrder = lastProduct.globalSortOrder + 1))
            }
            // 如果要移动到中间位置
            else -> {
                // The neighbours come from the list without the dragged item.
                val others = allProducts.filter { it.goodsCode != draggedGoodsCode }
                // Here newPosition lies between 1 and size minus 2, so both neighbours exist in
                // others, which is one item shorter; a negative position fails here.
                val prevProduct = others[newPosition - 1]
                val nextProduct = others[newPosition]
                // 在前后商品的globalSortOrder之间取平均值
                val newGlobalSort = (prevProduct.globalSortOrder + nextProduct.globalSortOrder) / 2
                // With a gap, only the dragged row's globalSortOrder changes; otherwise all rows
                // are renumbered in their new order.
                if (nextProduct.globalSortOrder - prevProduct.globalSortOrder >= 2) {
                    // With A=10, B=20, C=30 and C dragged to position 1, others is [A, B], C
                    // becomes 15 and the result sorts to A, C, B.
                    allProducts.map {
                        if (it.goodsCode == draggedGoodsCode) it.copy(globalSortOrder = newGlobalSort) else it
                    }.sortedBy { it.globalSortOrder }
                } else {
                    // Renumbering starts from the lowest remaining value: others at 10, 11, 12
                    // with newPosition 1 become 10, then the dragged product at 11, then 12 and
                    // 13.
                    val base = others[0].globalSortOrder
                    (others.take(newPosition) + draggedProduct + others.drop(newPosition))
                        .mapIndexed { index, p -> p.copy(globalSortOrder = base + index) }
                }
            }
        }

        // 保存到数据库
        updateProducts(updatedProducts)
    }
}
