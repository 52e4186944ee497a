/*
 * Holds one history entry: a Long time, an Int type code and text.
 */
package com.ys.background.bean

data class HistoryRecordBean(
    var time: Long,
    var recordType: Int,
    var recordString: String
)
