/*
 * A time slot with its text, hour and minute, and a nullable selection flag that defaults to
 * false.
 */
package com.ys.db.bean

data class DateSlotBean(
    var time: String,
    var hour: Int,
    var minute: Int,
    var isSelected: Boolean?=false
)
