/*
 * Holds one goods record as a mutable Kotlin data class whose every property has a default, so an
 * instance can be built with no arguments and filled in field by field.
 */
package com.ys.db.entity

import java.util.Date

/**
 * Every Int property starts at -1 and every other property at null, except modifyAt and createAt,
 * which take the time of construction. Because equals and hashCode use all of these, two otherwise
 * equal records made at different moments compare unequal. Changing any var after storing the
 * object in a hash-based set or map changes its hash.
 */
data class Commodity(
    var id: Int? = null,
    var goodsName: String? = null,
    var goodsName1: String? = null,
    var goodsName2: String? = null,
    var fullName: String? = null,
    var sku: String? = null,
    var status: Int = -1,
    var syncStatus: Int = -1,
    var formulaId: String? = null,
    var discount: Int = -1,
    var heatOrCoolAttr: Int = -1,
    var heatSeconds: Int = -1,
    var age: Int = -1,
    var measureType: Int = -1,
    var type: Int = -1,
    var taxable: Int = -1,
    var subType: String? = null,
    var categoryList: List<Category>? = null,
    var flavour: Int = -1,
    var price: String? = null,
    var price2: String? = null,
    var price3: String? = null,
    var price4: String? = null,
    var inPrice: String? = null,
    var stock: Int = -1,
    var capacity: Int = -1,
    var weight: Int = -1,
    var property: Int = -1,
    var isPopular: Int = -1,
    var lockGoodsCount: Int = -1,
    var warningVal: Int = -1,
    var overTemp: Int = -1,
    var overTempSeconds: Int = -1,
    var salesTime: String? = null,
    var imgUrl: String? = null,
    var imgDetailUrl: String? = null,
    var imgCarouselUrl: List<String>? = null,
    var videoCarouselUrl: List<String>? = null,
    var spec: String? = null,
    var brand: Brand? = null,
    var description: String? = null,
    var goodsDescInfo: List<GoodsDescInfo>? = null,
    var marketActId: String? = null,
    var adUrl: String? = null,
    var expirationAt: Date? = null,
    var extField: String? = null,
    var modifyAt: Date = Date(),
    var createAt: Date = Date(),
)
