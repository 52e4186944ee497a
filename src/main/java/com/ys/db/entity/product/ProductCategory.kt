/*
 * Holds a product category's identity, display name, deletability, display order and creation
 * time, with three shared default instances.
 */
package com.ys.db.entity.product

/**
 * 商品分类实体类
 */
data class ProductCategory(
    /**
     * 分类唯一标识
     */
    var categoryId: String,
    
    /**
     * 分类名称
     */
    var name: String,
    
    /**
     * 是否可删除
     */
    var isDeletable: Boolean = true,
    
    /**
     * 排序顺序
     * 用于分类的显示顺序
     */
    var sortOrder: Int = 0,
    
    /**
     * 创建时间
     */
    var createdAt: Long = System.currentTimeMillis()
) {
    /**
     * The defaults are single shared instances with mutable fields, so changing one affects every
     * caller of getDefaultCategories.
     */
    companion object {
        /**
         * 默认分类
         */
        val DEFAULT_SNACK = ProductCategory("snack", "零食", true, 1)
        val DEFAULT_DRINK = ProductCategory("drink", "饮料", true, 2)
        val DEFAULT_OTHER = ProductCategory("other", "其他", false, 3) // 其他分类不能删除
        
        /**
         * 获取默认分类列表
         */
        fun getDefaultCategories(): List<ProductCategory> {
            // The list follows sortOrder 1, 2, 3; only the last entry is created with isDeletable
            // false.
            return listOf(DEFAULT_SNACK, DEFAULT_DRINK, DEFAULT_OTHER)
        }
    }
}
