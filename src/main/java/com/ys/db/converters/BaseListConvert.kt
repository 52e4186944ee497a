/*
 * Generic Gson converter between a JSON array string and List<T>, meant to be subclassed with a
 * concrete type argument; any parse or serialization error is printed and returned as null.
 */
package com.ys.db.converters

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * 通用 JSON List 转换器
 */
open class BaseListConvert<T> {
    fun revert(jsonString: String): List<T>? {
        return try {
            // The element type is read from the subclass's type argument, so elements come back as T.
            Gson().fromJson<List<T>>(jsonString, listType())
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Builds Gson's List type from the subclass's first type argument, so a subclass of
     * BaseListConvert<Int> yields List<Integer>.
     */
    private fun listType(): Type {
        val superType = javaClass.genericSuperclass
        return if (superType is ParameterizedType) {
            TypeToken.getParameterized(List::class.java, superType.actualTypeArguments[0]).type
        } else {
            // Fallback when no concrete type argument is reachable, such as a direct instance of
            // this class.
            object : TypeToken<List<T>>() {}.type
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
