package com.ys.db.converters

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * 通用 JSON List 转换器
 */
open class BaseListConvert<T> {
    /**
     * Returns null, not an empty list, when Gson throws on malformed JSON.
     */
    fun revert(jsonString: String): List<T>? {
        return try {
            // T is erased at runtime here, so elements come back as Gson's default types rather
            // than T.
            Gson().fromJson(jsonString, object : TypeToken<List<T>>() {})
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    fun converter(list: List<T>): String? {
        return try {
            Gson().toJson(list, object : TypeToken<List<T>>() {}.type)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
