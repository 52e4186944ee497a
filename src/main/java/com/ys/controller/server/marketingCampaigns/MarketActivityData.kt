package com.ys.controller.server.marketingCampaigns

/**
 * 服务器返回的活动详情
 */
data class MarketActivityData(
    val activityId: Long,
    val details: List<MarketDetail>
)
