/*
 * Builds the list of half-hour time slots for one day.
 */
package com.ys.background.compose2.basicInfosetting.comm

import com.ys.db.bean.DateSlotBean

object UtilTool {
    /**
     * Returns 48 slots in order from 00:00 to 23:30. Each slot holds its text label and the hour
     * and minute as numbers, so i=9, j=1 gives "09:30", 9, 30.
     */
    fun initSelectTimeList(): ArrayList<DateSlotBean> {
        val selectTimeList = ArrayList<DateSlotBean>()
        for (i in 0 until 24) {
            var hour = i.toString()
            if (i < 10) {
                hour = "0$hour"
            }

            for (j in 0 until 2) {
                var minute = if (j == 0) 0 else 30

                // Only minute 0 needs padding, which gives "00"; 30 already has two digits.
                val time = "$hour:" + if (minute == 0) "0$minute" else minute.toString()
                selectTimeList.add(DateSlotBean(time, i, minute))
            }
        }

        return selectTimeList
    }
}
