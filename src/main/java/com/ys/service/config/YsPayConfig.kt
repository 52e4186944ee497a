package com.ys.service.config

/**
 * 支付方式配置信息
 */
data class YsPayConfig(
        var payMethod: String,  //支付方式（仅供前端AO机端使用记录当前支付方
        var payName: String,  //子支付方式，仅供前端AO机端使用，显示该字段更改AO机端显示的支付文案
        var payMethodType: String? = null,  //支付方式类型
        var value: String? = null,
        var position: Int? = null,  //排列排序，表示AO机端是否显示在该支付方式子支付方称功能
        var recommendedPay: Int? = null,  //推荐支付方式，表示AO机端是否显示在主支付方式功能
        var logoUrl: String? = null,
        var subPayList: List<YsPayConfig>? = null
)
