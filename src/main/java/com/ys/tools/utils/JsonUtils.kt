/*
 * Wraps Gson so callers can turn JSON text or trees into objects, lists, JsonObject and JsonArray
 * values, and read single fields out of a JsonObject. Every method builds a fresh Gson instance
 * and keeps no state, so calls can come in any order. Most readers return null for null or empty
 * input and turn parse exceptions into null. A null result therefore does not tell missing input
 * apart from malformed input. getAsIntJsonObject differs: it falls back to its default only when
 * the key is absent and lets conversion errors reach the caller.
 */
package com.ys.tools.utils

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

object JsonUtils {

    /**
     * Only the raw class T::class.java reaches Gson here. For a generic T such as List<Foo>, the
     * element type is lost and Gson fills the list with its own map types, so use fromJsonToList
     * or listFromJson for lists.
     */
    inline fun <reified T> fromJsonToObj(json: String?): T? {
        if (json.isNullOrEmpty()) return null
        val list = try {
            Gson().fromJson(json, T::class.java)
        } catch (e: Exception) {
            null
        }
        return list
    }

    inline fun <reified T> fromJsonToList(json: String?): List<T>? {
        if (json.isNullOrEmpty()) return null
        val list = try {
            // Because the function is inline and reified, this anonymous TypeToken subclass
            // records the full List<T> type. For example, List<User> makes Gson build User
            // elements instead of maps.
            val listType = object : TypeToken<List<T>>() {}.type
            Gson().fromJson<List<T>>(json, listType)
        } catch (e: Exception) {
            null
        }
        return list
    }

    /**
     * A null argument yields an empty string, not the JSON text "null"; any other value goes
     * through Gson's normal serialization.
     */
    fun <T> toJson(t: T?): String {
        if (t == null) return ""
        return Gson().toJson(t)
    }

    fun <T> fromJson(json: String?, type: Class<T>): T? {
        if (json.isNullOrEmpty()) return null

        return try {
            Gson().fromJson(json, type)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Binds an already parsed tree, so no text parsing happens here. Fields that cannot be
     * converted to type still end in null through the catch.
     */
    fun <T> fromJson(jsonObject: JsonObject?, type: Class<T>): T? {
        if (jsonObject == null) return null
        return try {
            Gson().fromJson(jsonObject, type)
        } catch (e: Exception) {
            null
        }
    }


    /**
     * The caller must pass the full list Type, for example one taken from a TypeToken. T is not
     * checked against it, so a mismatch only shows up when the elements are used.
     */
    fun <T> listFromJson(json: String?, type: Type): List<T>? {
        if (json.isNullOrEmpty()) return null
        return try {
            Gson().fromJson<List<T>>(json, type)
        } catch (e: Exception) {
            null
        }
    }

    inline fun <reified T> listFromJson(json: String?): List<T>? {
        if (json.isNullOrEmpty()) return null
        return try {
            val listType = object : TypeToken<List<T>>() {}.type
            Gson().fromJson<List<T>>(json, listType)
        } catch (e: Exception) {
            null
        }
    }

    /**
     *
     * description：json 转 ArrayList
     */
    fun <T> arraylistFromJson(json: String?, type: Type): ArrayList<T>? {
        if (json.isNullOrEmpty()) {
            return null
        }
        return try {
            Gson().fromJson<ArrayList<T>>(json, type)
        } catch (e: Exception) {
            null
        }
    }

    /**
     *
     * description： list集合转换为JsonArray
     */
    fun <T> listToJsonArry(list: List<T?>): JsonArray? {
        // Serializes the list to JSON text and parses that text back as a JsonArray. The result is
        // a tree copy of the list rather than a view of it.
        return try {
            val listType = object : TypeToken<List<T?>?>() {}.type
            val jsonData = Gson().toJson(list, listType) //以数组方式返回就是加个List参数
            //得到我们想要的jsonArray
            Gson().fromJson(jsonData, JsonArray::class.java)
        } catch (e: Exception) {
            null
        }
    }

    fun stringToJson(jsonData: String): JsonObject? {
        return try {
            Gson().fromJson(jsonData, JsonObject::class.java)
        } catch (e: Exception) {
            null
        }
    }

    fun stringToJsonArray(jsonArryData: String): JsonArray? {
        return try {
            Gson().fromJson(jsonArryData, JsonArray::class.java)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * 判断jsonObject是否包含key
     */
    fun isJsonObjectCotainKey(jsonObject: JsonObject?, key: String?): Boolean {
        if (jsonObject == null) return false
        return jsonObject.has(key)
    }

    /**
     * 解析json
     */
    fun getAsStringJsonObject(jsonObject: JsonObject?, key: String): String? {
        // Returns null when the object is null or empty or the key is missing. It also returns
        // null when asString throws, which happens for nested objects, arrays and JSON null. A
        // number such as 12 comes back as "12".
        if (jsonObject == null || jsonObject.isEmpty || !jsonObject.has(key)) {
            return null
        }
        return try {
            jsonObject[key].asString
        } catch (e: Exception) {
            null
        }
    }

    /**
     * 解析json
     */
    fun getAsIntJsonObject(jsonObject: JsonObject?, key: String?, defaultValue: Int): Int {
        if (jsonObject == null || jsonObject.isEmpty || !jsonObject.has(key)) {
            return defaultValue
        }
        // There is no catch here, unlike the string getter. A value such as "abc" or a nested
        // object makes asInt throw to the caller, while a numeric string like "12" parses to 12.
        return jsonObject[key].asInt
    }

    /**
     * 解析json
     */
    fun getAsStringJsonArray(jsonObject: JsonObject?, key: String?): JsonArray? {
        if (jsonObject == null || jsonObject.isEmpty || !jsonObject.has(key)) {
            return null
        }
        // The as? cast gives null when the key holds something other than an array, for example a
        // string or a number.
        return jsonObject[key] as? JsonArray
    }

    /**
     * 判断jsonObject是否包含key
     *
     */
    fun isJsonObjectHasKey(jsonObject: JsonObject?, key: String): Boolean {
        if (jsonObject == null) {
            return false
        }
        return jsonObject.has(key)
    }


}
