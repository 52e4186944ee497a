package com.ys.db.entity.product

/**
 * 可购买时间段
 * One purchase window of a day, both ends as "HH:mm:ss" text, e.g. "08:00:00" to "12:30:00".
 * PurchaseTimeLimitConverter stores it as "start|end".
 */
data class TimeRange(
    val start: String,
    val end: String
)
