/*
 * Carries one transaction id and a list of slot-and-SKU entries, extending BaseReqBean.
 */
package com.ys.controller.server.marketingCampaigns

import com.ys.controller.server.BaseReqBean

data class QueryCommodityMarketInfoReqBean(
    val TransId: String,

    val Details: List<DetailsBean>,
):BaseReqBean() {

    /**
     * CounterNo defaults to 0 and Count to 1 when omitted; SlotNo and Sku are required.
     */
    data class DetailsBean(
        val CounterNo: Int = 0,
        val SlotNo: Int,
        val Sku: String, // 商品sku
        val Count: Int = 1,
    )
}
