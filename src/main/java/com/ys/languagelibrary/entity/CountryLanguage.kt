/*
 * Room entity for the language table, one row per languageCode; new instances default to enabled,
 * version "1.0" and the creation time in milliseconds.
 */
package com.ys.languagelibrary.entity

import androidx.annotation.NonNull
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.ys.languagelibrary.constant.LangTableName

@Entity(tableName = LangTableName.LANGUAGE_NAME)
data class CountryLanguage(
        @PrimaryKey
        @NonNull
        var languageCode: String,
        var languageName: String? = null,
       var isEnabled: Boolean = true,
       var version: String? = "1.0",
       var lastOperationTime: Long = System.currentTimeMillis()
)
