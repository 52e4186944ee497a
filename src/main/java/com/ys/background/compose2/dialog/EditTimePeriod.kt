/*
 * Mutable state for a time period: two time strings and two Boolean flags, all var and defaulted.
 */
package com.ys.background.compose2.dialog

data class EditTimePeriod(
    var startTime: String = "开始时间",
    var endTime: String = "结束时间",
    var showStartDialog: Boolean = false,
    var showEndDialog: Boolean = false
)
