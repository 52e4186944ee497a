/*
 * Holds driver configuration as one list of weekly time periods.
 */
package com.ys.service.driver

import com.ys.service.TimeWeekPeriod

/**
 * The period list defaults to empty and is never null.
 */
data class DriverConfigInfo(
        var refrigTimePeriod: List<TimeWeekPeriod> = emptyList() // 制冷机时段
)
