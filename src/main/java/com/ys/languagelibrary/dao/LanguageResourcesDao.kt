package com.ys.languagelibrary.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.ys.languagelibrary.constant.LangTableName
import com.ys.languagelibrary.entity.LanguageResources
import kotlinx.coroutines.flow.Flow

@Dao
interface LanguageResourcesDao {
    // 获取所有翻译
    @Query("SELECT * FROM " + LangTableName.LANGUAGE_RESOURCES)
    fun getAllLanguageResources(): List<LanguageResources?>?

    // 获取指定分组下所有的语言翻译
    @Query(
        "SELECT * FROM " + LangTableName.LANGUAGE_RESOURCES +
                " WHERE groupCode = :groupCode  AND languageCode = :languageCode"
    )
    /**
     * Same query as getAllForGroup.
     */
    fun getGroupResources(languageCode: String?, groupCode: String?): List<LanguageResources?>?

    // 通过组code和key获取翻译
    @Query(
        "SELECT * FROM " + LangTableName.LANGUAGE_RESOURCES +
                " WHERE groupCode = :groupCode AND languageCode = :languageCode AND fieldKey = :key"
    )
    /**
     * When several rows share this language, group and key, Room returns the first one found.
     */
    fun getResource(languageCode: String?, groupCode: String?, key: String?): LanguageResources?

    @Query(
        "SELECT originValue FROM " + LangTableName.LANGUAGE_RESOURCES +
                " WHERE groupCode = :groupCode AND languageCode = :languageCode AND fieldKey = :key"
    )
    /**
     * Null both when no row matches and when the stored originValue is null.
     */
    fun getString(languageCode: String?, groupCode: String?, key: String?): String?

    // 获取具体模块的所有语言翻译
    @Query(
        "SELECT * FROM " + LangTableName.LANGUAGE_RESOURCES +
                " WHERE fieldId = :groupCode AND languageCode = :languageCode"
    )
    /**
     * The groupCode argument is compared against the fieldId column, not the groupCode column.
     */
    fun getModuleResources(languageCode: String?, groupCode: String?): List<LanguageResources?>?

    // 插入翻译
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(resource: LanguageResources?)

    // 批量插入翻译
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(resources: List<LanguageResources?>?)

    /**
     * Rows are matched by id, so the object must carry the id of a stored row.
     */
    @Update
    fun updateLanguageResources(resources: LanguageResources?)

    @Query(
        "SELECT * FROM " + LangTableName.LANGUAGE_RESOURCES +
                " WHERE groupCode = :groupCode"
    )
    /**
     * Spans all languages, so one key can appear once per language.
     */
    fun getLanguageResourcesByGroupCode(groupCode: String?): List<LanguageResources?>?

    //删除指定语言下某分组的翻译
    @Query(
        "DELETE FROM " + LangTableName.LANGUAGE_RESOURCES +
                " WHERE languageCode = :languageCode AND groupCode = :groupCode"
    )
    /**
     * The group's own row in the group table is left untouched.
     */
    fun deleteLanguageGroup(languageCode: String?, groupCode: String?)

    /**
     * Returns every group for one language.
     */
    @Query("SELECT * FROM " + LangTableName.LANGUAGE_RESOURCES + " WHERE languageCode = :languageCode")
    fun getAllForLanguage(languageCode: String?): List<LanguageResources?>?

    @Query("delete FROM " + LangTableName.LANGUAGE_RESOURCES + " WHERE languageCode = :languageCode")
    fun deleteAllForLanguage(languageCode: String?)

    /**
     * Clears the group's rows in all languages; pair with LanguageGroupDao.delete to remove the
     * group itself.
     */
    @Query("delete FROM " + LangTableName.LANGUAGE_RESOURCES + " WHERE groupCode = :groupCode")
    fun deleteAllForGroup(groupCode: String?)

    /**
     * Same query as getGroupResources.
     */
    @Query(
        "SELECT * FROM " + LangTableName.LANGUAGE_RESOURCES +
                " WHERE groupCode = :groupCode AND languageCode = :languageCode"
    )
    /**
     * Returns the rows for one language and one group.
     */
    fun getAllForGroup(languageCode: String?, groupCode: String?): List<LanguageResources?>?

    // 实时监听指定分组下的语言资源变化
    @Query(
        "SELECT * FROM " + LangTableName.LANGUAGE_RESOURCES +
                " WHERE groupCode = :groupCode AND languageCode = :languageCode"
    )
    /**
     * Room re-queries and emits whenever any row of the resources table changes, not only rows of
     * this group.
     */
    fun getAllForGroupWithFlow(languageCode: String?, groupCode: String?): Flow<List<LanguageResources?>?>

    /**
     * No DISTINCT, so a key stored in three languages appears three times.
     */
    @Query("SELECT fieldKey FROM " + LangTableName.LANGUAGE_RESOURCES + " WHERE groupCode = :groupCode")
    fun getKeysForGroup(groupCode: String?): List<String?>?

    @Query(
        "SELECT modifyValue FROM " + LangTableName.LANGUAGE_RESOURCES +
                " WHERE fieldKey = :fieldKey AND languageCode = :languageCode"
    )
    /**
     * Same query as getModifyValueByFieldKeyAndLanguage; group is not filtered, so a key shared by
     * two groups can return either value.
     */
    fun getValueByFieldKeyAndLanguage(fieldKey: String?, languageCode: String?): String?

    @Query(
        "SELECT originValue FROM " + LangTableName.LANGUAGE_RESOURCES +
                " WHERE fieldKey = :fieldKey AND languageCode = :languageCode"
    )
    /**
     * Reads originValue for a key in one language, with no group filter.
     */
    fun getOriginValueByFieldKeyAndLanguage(fieldKey: String?, languageCode: String?): String?

    @Query(
        "SELECT modifyValue FROM " + LangTableName.LANGUAGE_RESOURCES +
                " WHERE fieldKey = :fieldKey AND languageCode = :languageCode"
    )
    /**
     * Same query as getValueByFieldKeyAndLanguage.
     */
    fun getModifyValueByFieldKeyAndLanguage(fieldKey: String?, languageCode: String?): String?

    @Query("SELECT * FROM " + LangTableName.LANGUAGE_RESOURCES + " WHERE fieldKey = :fieldKey")
    fun getResourceByFieldKey(fieldKey: String?): LanguageResources?

    @Query("SELECT * FROM " + LangTableName.LANGUAGE_RESOURCES + " WHERE fieldKey = :fieldKey AND languageCode = :languageCode")
    fun getResourceByFieldKeyAndLanguage(fieldKey: String?, languageCode: String?): LanguageResources?

    @Query(
        "UPDATE " + LangTableName.LANGUAGE_RESOURCES + " SET modifyValue = :newModifyValue" +
                " WHERE fieldKey = :fieldKey AND languageCode = :languageCode"
    )
    /**
     * Sets only modifyValue, leaving modifyTime unchanged, and affects every matching row across
     * groups; returns the count changed.
     */
    fun updateModifyValueByFieldKeyAndLanguage(
        fieldKey: String?,
        languageCode: String?,
        newModifyValue: String?
    ): Int

    /**
     * Same delete as deleteAllForLanguage, but returns the number of rows removed.
     */
    @Query("delete FROM " + LangTableName.LANGUAGE_RESOURCES + " WHERE languageCode = :languageCode")
    fun deleteResourcesByLanguage(languageCode: String?): Int

    /**
     * Wraps searchString in % for a substring match on either value; SQLite LIKE ignores ASCII
     * case, so "ok" matches "Book" and "OK". A % or _ typed in searchString acts as a wildcard, a
     * null searchString matches nothing, and a null groupCode turns off the group filter.
     */
    @Query(
        "SELECT * FROM " + LangTableName.LANGUAGE_RESOURCES +
                " WHERE languageCode = :countryCode AND " +
                "(modifyValue LIKE '%' || :searchString || '%' OR originValue LIKE '%' || :searchString || '%') " +
                "AND (:groupCode IS NULL OR groupCode = :groupCode)"
    )
    fun getLanguageResourcesByCountryAndOriginValueFuzzy(
        countryCode: String?,
        searchString: String?,
        groupCode: String? = null
    ): List<LanguageResources?>?
}
