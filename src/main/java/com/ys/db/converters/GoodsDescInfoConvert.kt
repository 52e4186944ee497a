/*
 * Converts a GoodsDescInfo list to and from a JSON array string with Gson; failures print their
 * stack trace and return null.
 */
package com.ys.db.converters

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ys.db.entity.GoodsDescInfo

/**
 * List<GoodsDescInfo> ↔ JSON
 */
class GoodsDescInfoConvert {
    fun revert(jsonString: String): List<GoodsDescInfo>? {
        return try {
            Gson().fromJson(jsonString, object : TypeToken<List<GoodsDescInfo>>() {})
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    fun converter(list: List<GoodsDescInfo>): String? {
        // The full List<GoodsDescInfo> type tells Gson the declared element type to serialize
        // with.
        return try {
            Gson().toJson(list, object : TypeToken<List<GoodsDescInfo>>() {}.type)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
