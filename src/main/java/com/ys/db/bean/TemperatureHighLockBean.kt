package com.ys.db.bean

/**
 * Holds the high-temperature lock settings; threshold and check time are kept as strings.
 */
data class TemperatureHighLockBean(
    val isOpen: Boolean,
    val tempThreshold: String,
    val checkTime: String,
    val lockMode: Int,
)
