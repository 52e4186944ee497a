/*
 * A flat set of product display fields, with slot names and price kept as strings. Numeric fields
 * default to -1 and object fields to null when not given.
 */
package com.ys.db.model

import com.ys.db.entity.Brand
import com.ys.db.entity.Category

data class CommoditySlots(
    var goodsName: String? = null,
    var sku: String? = null,
    var slotNames: String? = null,
    var price: String? = null,
    var stock: Int = -1,
    var capacity: Int = -1,
    var discount: Int = -1,
    var flavour: Int = -1,
    var categoryList: List<Category>? = null,
    var isPopular: Int = -1,
    var imgUrl: String? = null,
    var imgDetailUrl: String? = null,
    var imgCarouselUrl: List<String>? = null,
    var videoCarouselUrl: List<String>? = null,
    var description: String? = null,
    var brand: Brand? = null,
    var status: String? = null
)
