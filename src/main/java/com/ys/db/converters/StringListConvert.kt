/*
 * Converts a String list to and from a JSON array string; errors print their stack trace and
 * return null.
 */
package com.ys.db.converters

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * List<String> ↔ JSON
 */
class StringListConvert {
    fun revert(jsonString: String): List<String>? {
        return try {
            // An empty input string makes Gson return null rather than an empty list.
            Gson().fromJson(jsonString, object : TypeToken<List<String>>() {})
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    fun converter(list: List<String>): String? {
        return try {
            Gson().toJson(list, object : TypeToken<List<String>>() {}.type)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
