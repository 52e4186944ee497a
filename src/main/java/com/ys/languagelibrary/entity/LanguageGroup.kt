/*
 * Room entity for the group table: one row per groupCode, with an optional display name.
 */
package com.ys.languagelibrary.entity

import androidx.annotation.NonNull
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.ys.languagelibrary.constant.LangTableName

@Entity(tableName = LangTableName.LANGUAGE_GROUP)
data class LanguageGroup(
    @PrimaryKey
    @NonNull
    var groupCode: String,
    var groupName: String? = null
)
