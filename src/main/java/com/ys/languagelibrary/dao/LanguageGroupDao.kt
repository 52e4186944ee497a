/*
 * Room DAO for the group table, keyed by groupCode, with REPLACE inserts that overwrite an
 * existing code. Groups are linked to translations only through the groupCode column of the
 * resources table.
 */
package com.ys.languagelibrary.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.ys.languagelibrary.constant.LangTableName
import com.ys.languagelibrary.entity.LanguageGroup

@Dao
interface LanguageGroupDao {
    // 获取所有分组
    @Query("SELECT * FROM " + LangTableName.LANGUAGE_GROUP)
    fun getAllGroup(): List<LanguageGroup>?

    // 获取指定分组
    @Query("SELECT * FROM " + LangTableName.LANGUAGE_GROUP + " WHERE groupCode = :groupCode")
    fun getGroup(groupCode: String?): LanguageGroup?

    // 获取指定语言下的所有分组
    @Query("SELECT * FROM " + LangTableName.LANGUAGE_GROUP +
            " WHERE groupCode IN ( select groupCode from " + LangTableName.LANGUAGE_RESOURCES +
            " where languageCode = :languageCode)")
    /**
     * Returns only groups with at least one resource row in this language; a null languageCode
     * matches nothing in SQL, giving an empty list.
     */
    fun getAllForLanguage(languageCode: String?): List<LanguageGroup>?

    // 插入分组
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(languageGroup: LanguageGroup)

    // 批量插入分组
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(languageGroup: List<LanguageGroup>)

    /**
     * Matches by groupCode; a code with no row changes nothing.
     */
    @Update
    fun updateLanguageGroup(group: LanguageGroup)

    /**
     * Removes only the group row; its resource rows stay until deleteAllForGroup runs.
     */
    @Query("delete FROM " + LangTableName.LANGUAGE_GROUP + " WHERE groupCode = :groupCode")
    fun delete(groupCode: String)
}
