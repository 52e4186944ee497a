package com.ys.db.entity.product

import java.util.Date

/**
 * 商品管理信息实体类
 */
data class ProductManagementInfo(
    /**
     * 主键ID
     */
    var id: Int? = null,

    /**
     * 货道内排序顺序
     * 用于货道内商品的显示顺序
     */
    var goodsSortOrder: Int = 0,

    /**
     * 分类ID
     * 对应 ProductCategory.categoryId
     */
    var categoryId: String = "",

    /**
     * 全局排序
     * 用于全局商品的排序
     */
    var globalSortOrder: Int = 0,

    /**
     * 商品图片URL
     */
    var imgUrl: String? = null,

    /**
     * 商品名称
     */
    var goodsName: String? = null,

    /**
     * 商品编码
     * 不可为空
     */
    var goodsCode: String = "",

    /**
     * 商品价格（字符串格式）
     * 例如：99.99
     */
    var price: String? = null,

    /**
     * 商品详情
     */
    var goodsDetail: String? = null,

    /**
     * 年龄限制
     */
    var ageLimit: Int = -1,

    /**
     * 可购买时间规则
     * 定义商品在什么时间段可以购买
     */
    var purchaseTimeRule: PurchaseTimeRule? = null,

    /**
     * 加热时间（秒）
     */
    var heatSeconds: Int = -1,

    /**
     * 库存数量
     * 当前可售数量
     */
    var stock: Int = -1,

    /**
     * 库存容量
     * 最大容量
     */
    var capacity: Int = -1,

    /**
     * 是否上架
     */
    var isOnSale: Boolean = true,

    /**
     * 过期时间
     */
    var expirationAt: Date? = null,

    /**
     * 扩展字段
     * 预留字段，用于存储额外信息
     */
    var extField: String? = null,

    /**
     * 修改时间戳
     * 记录商品信息的最后修改时间
     */
    var modifyAt: Date = Date(),

    /**
     * 创建时间戳
     * 记录商品信息的创建时间
     */
    var createAt: Date = Date()
)
