/*
 * Orders FaultInfo entries by time, newest first.
 */
package com.ys.background.compose.faultdiagnos

import com.ys.controller.FaultInfo

import kotlin.comparisons.compareValues

// 自定义比较器类，用于降序排列时间
class FaultQuery2NewestFirst : Comparator<FaultInfo> {
    /**
     * Swapping the arguments reverses the order: times 5 and 3 give a negative result, so 5 sorts
     * first.
     */
    override fun compare(a: FaultInfo, b: FaultInfo): Int {
        // 降序比较：a的时间大于b的时间，则a排在前面
        return compareValues(b.time, a.time)
    }
}
