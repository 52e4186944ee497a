/*
 * Bundles a Calendar with its day of month and a current-month flag.
 */
package com.ys.background.dialog

import android.icu.util.Calendar

/**
 * Private, so only code in this file can use it.
 */
private data class DayData(
    val calendar: Calendar,
    val dayOfMonth: Int,
    val isCurrentMonth: Boolean
)
