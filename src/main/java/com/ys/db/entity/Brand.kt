package com.ys.db.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The -1 default stands for a brand that has not been saved yet.
 */
@Entity(tableName = "brand")
data class Brand(
    @PrimaryKey(autoGenerate = true)
    var brandId: Long = -1,
    var name: String? = "",//brand name
    var imgUrl: String? = "",//brand img
)
