/*
 * Room DAO for product_categories. It reads all categories ordered by sortOrder, either as a Flow
 * or as a one-shot list, and looks one up by categoryId. It inserts with replace, updates, and
 * deletes by categoryId.
 */
package com.ys.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.ys.db.entity.product.ProductCategory
import kotlinx.coroutines.flow.Flow

@Dao
interface ProductCategoryDao {
    /**
     * Room re-runs the query and emits a new list whenever the table changes.
     */
    @Query("SELECT * FROM product_categories ORDER BY sortOrder ASC")  // 按照sortOrder排序返回
    fun getAllCategories(): Flow<List<ProductCategory>>

    /**
     * Blocking variant of the same query; Room rejects it on the main thread unless main-thread
     * queries are allowed.
     */
    @Query("SELECT * FROM product_categories ORDER BY sortOrder ASC")  // 按照sortOrder排序返回
    fun getAllCategoriesList(): List<ProductCategory>

    /**
     * Returns null when no category has this id.
     */
    @Query("SELECT * FROM product_categories WHERE categoryId = :categoryId")
    suspend fun getCategoryById(categoryId: String): ProductCategory?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(category: ProductCategory)

    /**
     * REPLACE overwrites rows whose key already exists, so re-inserting a category replaces the
     * stored one.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(vararg categories: ProductCategory)

    @Update
    suspend fun update(category: ProductCategory)

    /**
     * An unknown id deletes nothing and raises no error.
     */
    @Query("DELETE FROM product_categories WHERE categoryId = :categoryId")
    suspend fun delete(categoryId: String)
}
