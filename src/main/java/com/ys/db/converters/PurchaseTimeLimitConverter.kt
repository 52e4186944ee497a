/*
 * Room type converters that store a PurchaseTimeRule as Gson JSON and its parts as plain strings.
 * A TimeRange is stored as "start|end", a DayType by its enum name, and a map of TimeRange lists
 * as JSON whose lists hold those "start|end" strings. Only the two rule converters catch errors,
 * logging them and returning null; the others let parsing errors propagate.
 */
package com.ys.db.converters

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ys.db.entity.product.DayType
import com.ys.db.entity.product.PurchaseTimeRule
import com.ys.db.entity.product.TimeRange
import com.ys.logger.YsLog

class PurchaseTimeLimitConverter() {
    private val gson = Gson()

    @TypeConverter
    fun fromPurchaseTimeRule(rule: PurchaseTimeRule): String? {
        return try {
            gson.toJson(rule)
        } catch (e: Exception) {
            YsLog.getInstance().e("AdOperate", "序列化失败: ${e.message}")
            null
        }
    }

    @TypeConverter
    fun toPurchaseTimeRule(json: String): PurchaseTimeRule? {
        return try {
            gson.fromJson(json, object : TypeToken<PurchaseTimeRule>() {})
        } catch (e: Exception) {
            YsLog.getInstance().e("AdOperate", "反序列化失败: ${e.message}")
            null
        }
    }

    // 获取Map<String, List<TimeRange>>的Converter
    @TypeConverter
    fun fromTimeRange(range: TimeRange): String {
        // A range with start 08:00 and end 12:00 is stored as 08:00|12:00, which toTimeRange
        // splits back apart.
        return "${range.start}|${range.end}"
    }

    @TypeConverter
    fun toTimeRange(value: String): TimeRange {
        val parts = value.split("|")
        // Only the first two pieces are read, so the stored value must contain the pipe written by
        // fromTimeRange.
        return TimeRange(parts[0], parts[1])
    }

    @TypeConverter
    fun fromDayType(dayType: DayType): String {
        return dayType.name
    }

    @TypeConverter
    fun toDayType(name: String): DayType {
        // valueOf throws IllegalArgumentException for a name that matches no DayType constant.
        return DayType.valueOf(name)
    }

    @TypeConverter
    fun fromTimeSlots(timeSlots: Map<String, List<TimeRange>>): String {
        // Each list is flattened to start|end strings first, so the JSON holds string arrays
        // rather than TimeRange objects.
        val map = timeSlots.mapValues { entry ->
            entry.value.map { fromTimeRange(it) }
        }
        // 确保返回的是 JSON 字符串
        return gson.toJson(map)  // 返回有效的 JSON 数据
    }

    @TypeConverter
    fun toTimeSlots(value: String): Map<String, List<TimeRange>> {
        val mapType = object : TypeToken<Map<String, List<String>>>() {}.type
        // Parses the string-list map that fromTimeSlots wrote, then rebuilds each TimeRange
        // through toTimeRange.
        val map: Map<String, List<String>> = gson.fromJson(value, mapType)
        return map.mapValues { entry ->
            entry.value.map { toTimeRange(it) }
        }
    }

}
