/*
 * Converts a PayParams list to and from a JSON array string with Gson; any exception is printed
 * and turned into null.
 */
package com.ys.db.converters

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ys.db.entity.PayParams

/**
 * List<PayParams> ↔ JSON
 */
class ParamsListConvert {
    fun revert(jsonString: String): List<PayParams>? {
        return try {
            // Typed parsing gives PayParams elements; fields absent from the JSON keep Gson's
            // defaults.
            Gson().fromJson(jsonString, object : TypeToken<List<PayParams>>() {})
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    fun converter(list: List<PayParams>): String? {
        return try {
            Gson().toJson(list, object : TypeToken<List<PayParams>>() {}.type)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
