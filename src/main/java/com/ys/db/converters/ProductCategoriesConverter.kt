/*
 * Room type converters that store one ProductCategory as a Gson JSON string and read it back. If
 * Gson throws in either direction, the stack trace is printed and null is returned.
 */
package com.ys.db.converters

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ys.db.entity.product.ProductCategory

class ProductCategoriesConverter {
    // 从数据库的String转换成ProductCategory
    @TypeConverter
    fun fromString(value: String): ProductCategory? {
        try {
            val listType = object : TypeToken<ProductCategory>() {}
            return Gson().fromJson(value, listType)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            // Malformed JSON ends here, so Room receives a null category instead of an exception.
            return null
        }
    }

    // 从ProductCategory转换成数据库的String
    @TypeConverter
    fun toString(categories: ProductCategory): String? {
        try {
            return Gson().toJson(categories, object : TypeToken<ProductCategory>() {}.type)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            return null
        }
    }
    private val gson = Gson()
}
