/*
 * Declares the Room database for three entity tables: language rows, language resources and
 * language groups. It hands out one DAO per table, and Room generates the implementation.
 */
package com.ys.languagelibrary.repository

import androidx.room.Database
import androidx.room.RoomDatabase

import com.ys.languagelibrary.dao.CountryLanguageDao
import com.ys.languagelibrary.dao.LanguageGroupDao
import com.ys.languagelibrary.dao.LanguageResourcesDao
import com.ys.languagelibrary.entity.CountryLanguage
import com.ys.languagelibrary.entity.LanguageGroup
import com.ys.languagelibrary.entity.LanguageResources

/**
 * No automatic migrations are declared, and exportSchema asks Room to export the version-1 schema.
 */
@Database(entities = [CountryLanguage::class, LanguageResources::class,LanguageGroup::class],
    version = 1,
    autoMigrations = [],
    exportSchema = true
)
abstract class LanguageDatabase:RoomDatabase(){
    abstract fun languageDao(): CountryLanguageDao
    abstract fun languageResourcesDao(): LanguageResourcesDao
    abstract fun languageGroupDao():LanguageGroupDao
}
