/*
 * Room entity for one translation row; languageCode, groupCode and fieldKey are plain nullable
 * columns with no uniqueness constraint. createTime and modifyTime default to the moment the
 * object is built.
 */
package com.ys.languagelibrary.entity

import androidx.annotation.NonNull
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.ys.languagelibrary.constant.LangTableName
import java.util.Date

/**
 * An id of 0 marks an unsaved row that gets a new id on insert.
 */
@Entity(tableName = LangTableName.LANGUAGE_RESOURCES)
data class LanguageResources(
        @PrimaryKey(autoGenerate = true)
        @NonNull
        var id: Long = 0,

        var languageCode: String? = null,

        var languageName: String? = null,

        var groupCode: String? = null,

        var groupName: String? = null,

        var fieldKey: String? = null,

        var originValue: String? = null,

        var modifyValue: String? = null,

        var fieldId: String? = null,

        var createTime: Date? = Date(),

        var modifyTime: Date? = Date()
)
