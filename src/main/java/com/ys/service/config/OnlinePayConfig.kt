/*
 * Mutable settings for one payment method: display name, logo, enabled flag and sort order.
 * Helpers classify the code, parse it as a numeric ID and apply partial updates that refresh
 * updateTime.
 */
package com.ys.service.config

data class OnlinePayConfig(
    var payMethod: String = "",          // 支付方法编码
    var payMethodName: String = "",      // 支付方式名称（显示用）
    var logoUrl: String? = null,         // Logo URL
    var isEnabled: Boolean = true,       // 是否启用
    var sortOrder: Int = 0,              // 排序顺序
    var createTime: Long = System.currentTimeMillis(), // 创建时间
    var updateTime: Long = System.currentTimeMillis()  // 更新时间
) {

    /**
     * 是否为20系列支付（编码以"20"开头）
     */
    fun is20SeriesPayment(): Boolean {
        // Example: "2001" counts as 20 series, while "120" does not.
        return payMethod.startsWith("20")
    }

    /**
     * 获取支付方式ID
     */
    fun getPaymentMethodId(): Int {
        return try {
            // A non-numeric or empty code gives -1 instead of throwing.
            payMethod.toInt()
        } catch (e: NumberFormatException) {
            -1 // 无效ID
        }
    }

    /**
     * 更新配置信息
     */
    fun updateConfig(
        newPayMethodName: String? = null,
        newLogoUrl: String? = null,
        newIsEnabled: Boolean? = null,
        newSortOrder: Int? = null
    ) {
        // Only non-null arguments overwrite fields, so passing null cannot clear logoUrl.
        newPayMethodName?.let { payMethodName = it }
        newLogoUrl?.let { logoUrl = it }
        newIsEnabled?.let { isEnabled = it }
        newSortOrder?.let { sortOrder = it }
        // Runs on every call, even when all arguments are null.
        updateTime = System.currentTimeMillis()
    }
}
