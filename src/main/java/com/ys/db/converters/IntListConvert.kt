/*
 * Converts a list of Int to and from a JSON array string; failures print their stack trace and
 * return null.
 */
package com.ys.db.converters

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * List<Int> ↔ JSON
 */
class IntListConvert {
    fun revert(jsonString: String): List<Int>? {
        return try {
            // Elements are parsed as integers, so a value such as 1.5 throws and the whole call
            // yields null.
            Gson().fromJson(jsonString, object : TypeToken<List<Int>>() {})
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    fun converter(list: List<Int>): String? {
        return try {
            Gson().toJson(list, object : TypeToken<List<Int>>() {}.type)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
