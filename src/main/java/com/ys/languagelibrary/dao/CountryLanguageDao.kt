/*
 * Room DAO for the language table, whose rows are keyed by languageCode. Both inserts use REPLACE,
 * so inserting a code that already exists overwrites that row instead of failing.
 */
package com.ys.languagelibrary.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.ys.languagelibrary.constant.LangTableName
import com.ys.languagelibrary.entity.CountryLanguage
import kotlinx.coroutines.flow.Flow

@Dao
interface CountryLanguageDao {
    /**
     * Returns every row, whether enabled or not; isEnabled is stored as 1 or 0, which the two
     * filtered queries below rely on.
     */
    @Query("SELECT * FROM " + LangTableName.LANGUAGE_NAME)
    fun getAllLanguages(): List<CountryLanguage>

    /**
     * Room re-runs this query and emits a new list each time the table changes.
     */
    @Query("SELECT * FROM " + LangTableName.LANGUAGE_NAME)
    fun getAllLanguagesWithFlow(): Flow<List<CountryLanguage>>

    // 获取已启用的语言列表
    @Query("SELECT * FROM " + LangTableName.LANGUAGE_NAME + " WHERE isEnabled = 1")
    fun getEnabledLanguages(): List<CountryLanguage>

    // 获取已弃用的语言列表
    @Query("SELECT * FROM " + LangTableName.LANGUAGE_NAME + " WHERE isEnabled = 0")
    fun getDisabledLanguages(): List<CountryLanguage>

    // 插入语言类型
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(countryLanguage: CountryLanguage)

    // 批量插入语言列表
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(languages: List<CountryLanguage>)

    /**
     * Rows are matched by the languageCode key; returns how many rows changed, 0 when the code is
     * absent.
     */
    @Update
    fun updateCountryLanguage(countryLanguage: CountryLanguage): Int

    /**
     * Returns null when no row has this code.
     */
    @Query("SELECT * FROM " + LangTableName.LANGUAGE_NAME + " WHERE languageCode = :languageCode")
    fun getLanguage(languageCode: String): CountryLanguage?

    @Query("delete FROM " + LangTableName.LANGUAGE_NAME + " WHERE languageCode = :languageCode")
    fun deleteCountryLanguageByCode(languageCode: String): Int
}
