package com.ys.background.compose2.dialog

import com.ys.db.entity.product.ProductCategory

/**
 * 分类列表项内容类型生成函数类
 * 用于列表items的contentType参数
 * @param contentType 内容类型提取Lambda
 * @param items 分类列表数据
 */
class CategoryDialogItemContentType(
    private val contentType: (ProductCategory) -> Any?,
    private val items: List<ProductCategory>
) : (Int) -> Any? {
    /** 根据索引返回分类项的内容类型 */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
