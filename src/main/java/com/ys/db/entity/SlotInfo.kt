package com.ys.db.entity

import java.util.Date

/**
 * Plain data holder with every field mutable, so callers edit an instance in place. Int and Long
 * fields default to -1 and strings or lists to null, which lets a caller tell an unset value from
 * a real zero. adjustPriceVal and errCode instead start as "0". modifyAt and createAt are both set
 * to the construction time unless given, so they match until modifyAt is reassigned.
 */
data class SlotInfo(
    var id: Int? = null,

    // index number for slots in the machine
    var slotNo: Int = -1,

    // slot name
    var slotName: String? = null,

    // slot combination type
    var slotCombType: Int = -1,

    // slot type
    var slotType: Int = -1,

    // cabinet number
    var cabinetNo: Int = -1,

    // layer no
    var layerNo: Int = -1,

    // transaction id
    var transId: String? = null,

    // slot price in string
    var price: String? = null,

    // price adjustment value
    var adjustPriceVal: String? = "0",

    var errCode: String? = "0",

    // slot sku
    var sku: String? = null,

    // goods name
    var goodsName: String? = null,

    // goods description
    var description: String? = null,

    // slot brand
    var brand: Brand? = null,

    // slot status
    var slotStatus: Int = -1,

    // upload count
    var uploadCount: Int = -1,

    // sync status
    var syncStatus: Int = -1,

    // last ship timestamp
    var lastShipTimestamp: Long = -1,

    // detect shipment type
    var detectShipType: Int = -1,

    // stock left in the slot
    var stock: Int = -1,

    // slot capacity
    var capacity: Int = -1,

    var discount: Int = -1,

    var categoryList: List<Category>? = null,

    var flavour: Int = -1,

    var isPopular: Int = -1,

    var heatSeconds: Int = -1,
    var lockGoodsCount: Int = -1,

    var warningVal: Int = -1,

    var overTemp: Int = -1,
    var overTempSeconds: Int = -1,
    var salesTime: String? = null,
    var expirationAt: Date? = null,

    var imgUrl: String? = null,
    var imgDetailUrl: String? = null,
    var imgCarouselUrl: List<String>? = null,
    var videoCarouselUrl: List<String>? = null,
    var extField: String? = null,

    var modifyAt: Date = Date(),
    var createAt: Date = Date(),

    // expiry time of the goods in the slot, epoch millis; null or <= 0 means none
    var expirationTime: Long? = null,
    // expiry warning lead time, 0 = warning off
    var warningTime: Int = 0,
    // unit of warningTime: 0 hours, 1 days
    var warningTimeUnit: Int = 0,
    // the slot is locked by the high-temperature lock (slot lock mode)
    var isOverTempSlotMode: Boolean = false,
    var orderNumber: Int = -1,
    // display order of the goods cell (list position + 1)
    var cellShowOrder: Int = -1
)
