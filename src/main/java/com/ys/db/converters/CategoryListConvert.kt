/*
 * Converts a Category list to and from a JSON array string with Gson; bad input or a serialization
 * error prints its stack trace and yields null.
 */
package com.ys.db.converters

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ys.db.entity.Category

/**
 * List<Category> ↔ JSON
 */
class CategoryListConvert {
    fun revert(jsonString: String): List<Category>? {
        return try {
            // Passing the TypeToken keeps the element type, so items come back as Category
            // objects.
            Gson().fromJson(jsonString, object : TypeToken<List<Category>>() {})
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    fun converter(list: List<Category>): String? {
        return try {
            Gson().toJson(list, object : TypeToken<List<Category>>() {}.type)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
