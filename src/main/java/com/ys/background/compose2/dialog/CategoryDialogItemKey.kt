package com.ys.background.compose2.dialog

import com.ys.db.entity.product.ProductCategory

/**
 * 分类列表项Key生成函数类
 * 用于列表items的key参数，按索引取出分类项并生成其Key
 * @param key 分类项的Key提取Lambda
 * @param items 分类列表数据
 */
class CategoryDialogItemKey(
    private val key: (ProductCategory) -> Any,
    private val items: List<ProductCategory>
) : (Int) -> Any {
    /** 根据索引获取对应分类项的Key */
    override fun invoke(index: Int): Any = key(items[index])
}
