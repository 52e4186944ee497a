package com.ys.db.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The -1 default stands for a category that has not been saved yet.
 */
@Entity(tableName = "category")
data class Category(
    @PrimaryKey(autoGenerate = true)
    var categoryId: Long = -1,
    var name: String? = null,
    var imgUrl: String? = null,
)
