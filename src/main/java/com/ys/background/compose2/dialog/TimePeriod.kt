/*
 * Mutable data holder pairing a start and end time string with two dialog-visibility flags.
 */
package com.ys.background.compose2.dialog

data class TimePeriod(
    var startTime: String = "开始时间",
    var endTime: String = "结束时间",
    var showStartDialog: Boolean = false,
    var showEndDialog: Boolean = false
)
