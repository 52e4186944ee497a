/*
 * Holds one item of an order as a mutable data class, tied to its total order through
 * totalOrderNo. The price is a string in the smallest currency unit, and there are fields for
 * shipping progress and the final ship result.
 */
package com.ys.service.pay

data class YsShoppingInfo(
    var price:String,   //以分为单位
    var slotName:String,
    var slotNo:Int = -1,
    var subOrderNo:String,
    var totalOrderNo: String = "",
    var hasFinished: Boolean = false,
    var detectShipType: Int = -1,
    var totalCount: Int = -1,
    var index: Int = -1,
    var countNo : Int = 0,
    var sku : String = "",
    var heatSeconds: Int = -1,
    var verifyAge:Int = -1,     //0-不校验，1-校验
    var deliveryId: String = "",
    var cardNo: String = "",
    var payMethod: String = "-1",
    var dataMap : MutableMap<String, Any>? = null,
    var shipResult: Int = -1     //出货结果
)
