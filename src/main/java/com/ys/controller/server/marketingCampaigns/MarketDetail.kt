package com.ys.controller.server.marketingCampaigns

import java.math.BigDecimal

/**
 * 服务器返回的营销活动详情
 */
data class MarketDetail(
    val counterNo: Int,
    val slotNo: Int,
    val amount: BigDecimal,
    val discountAmount: BigDecimal,
    val payAmount: BigDecimal,
    val isLimit: Int
)
