/*
 * Orders sync history records by their time field in descending order.
 */
package com.ys.background.dialog

import com.ys.background.bean.HistoryRecordBean

/**
 * T is generic only so the class fits any Comparator<T>; every element must still be a
 * HistoryRecordBean.
 */
class HistorySyncRecordDialogNewestFirstOrder<T> : Comparator<T> {
    /**
     * Newest first, because the arguments are swapped. Any element that is not a HistoryRecordBean
     * throws ClassCastException.
     */
    override fun compare(a: T, b: T): Int {
        // 比较时间戳（逆序）
        return (b as HistoryRecordBean).time.compareTo((a as HistoryRecordBean).time)
    }
}
