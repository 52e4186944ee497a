/*
 * Converts one Brand to and from JSON with a new Gson instance per call; any exception is printed
 * and reported as null.
 */
package com.ys.db.converters

import com.google.gson.Gson
import com.ys.db.entity.Brand

/**
 * Brand ↔ JSON
 */
class BrandConvert {
    fun revert(jsonString: String): Brand? {
        return try {
            Gson().fromJson(jsonString, Brand::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    fun converter(brand: Brand): String? {
        return try {
            Gson().toJson(brand)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
