/*
 * Holds a start and end time string and a week integer, all defaulted.
 */
package com.ys.service

data class TimeWeekPeriod (
    var startTimeHms: String = "",
    var endTimeHms: String = "",
    var week: Int = 0,
)
