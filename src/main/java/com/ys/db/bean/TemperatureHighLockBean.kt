package com.ys.db.bean

/**
 * Holds the high-temperature lock settings; threshold and check time are kept as strings.
 * tempThreshold is the single threshold of the first settings screen; tempThresholdMax and
 * tempThresholdMin are the upper and lower limits of the second one (null in data stored before).
 */
data class TemperatureHighLockBean(
    val isOpen: Boolean,
    val tempThreshold: String,
    val tempThresholdMax: String? = null,
    val tempThresholdMin: String? = null,
    val checkTime: String,
    val lockMode: Int,
) {
    constructor(isOpen: Boolean, tempThreshold: String, checkTime: String, lockMode: Int) :
            this(isOpen, tempThreshold, null, null, checkTime, lockMode)
}
