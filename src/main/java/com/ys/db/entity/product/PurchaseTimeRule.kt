/*
 * Holds a day type together with time ranges grouped under string keys.
 */
package com.ys.db.entity.product

data class PurchaseTimeRule(
    val dayType: DayType,
    val timeSlots: Map<String, List<TimeRange>>
)
