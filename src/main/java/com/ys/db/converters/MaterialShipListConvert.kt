/*
 * Parses a JSON array into a MaterialShip list and serializes such a list back to JSON; errors
 * print their stack trace and return null.
 */
package com.ys.db.converters

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ys.db.entity.MaterialShip
import com.ys.db.entity.PayParams

/**
 * List<MaterialShip> ↔ JSON
 */
class MaterialShipListConvert {
    fun revert(jsonString: String): List<MaterialShip>? {
        return try {
            // The TypeToken makes each element a MaterialShip; malformed JSON is caught below.
            Gson().fromJson(jsonString, object : TypeToken<List<MaterialShip>>() {})
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    fun converter(list: List<MaterialShip>): String? {
        return try {
            Gson().toJson(list, object : TypeToken<List<PayParams>>() {}.type)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
