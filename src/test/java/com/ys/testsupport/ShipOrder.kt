package com.ys.testsupport

import com.ys.service.pay.YsShoppingInfo

/** A one-item order for [slotNo]: the item, and the map the driver service gets from DriverBase.ship. */
fun shipOrder(slotNo: Int): Pair<YsShoppingInfo, MutableMap<String, Any>> {
    val info = YsShoppingInfo(price = "150", slotName = "$slotNo", slotNo = slotNo, subOrderNo = "o-$slotNo",
        detectShipType = 0, deliveryId = "d-$slotNo")
    // The same list object goes in both maps, so a change a driver makes to it shows under either
    // key.
    val list = arrayListOf(info)
    return info to mutableMapOf("sTransId" to "t-$slotNo", "shoppingInfoList" to list,
        "returnAsIsMap" to mutableMapOf<String, Any>("shoppingInfoList" to list))
}

/** The iShipStatus of each ship result a driver reported, in order. */
fun shipStatuses(results: List<Map<*, *>>) = results.map { (it["dataMap"] as Map<*, *>)["iShipStatus"] }
