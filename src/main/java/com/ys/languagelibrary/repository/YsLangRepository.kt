/*
 * Wraps the DAOs of the database held in m_db, inherited from LangRepositoryBase, into lookups and
 * writes keyed by language, group and field key. Every call reaches m_db through safe calls, so
 * while it is null the lookups return null, the list helpers with a default return an empty list,
 * and writes do nothing. Language and group writes first look the row up by code, then update or
 * insert it. Resource writes create the parent language and group rows before the resource row.
 */
package com.ys.languagelibrary.repository

import com.ys.languagelibrary.entity.CountryLanguage
import com.ys.languagelibrary.entity.LanguageGroup
import com.ys.languagelibrary.entity.LanguageResources

class YsLangRepository:LangRepositoryBase() {
    fun getCountryLangAll():List<CountryLanguage>?{
        return m_db?.languageDao()?.getAllLanguages()
    }

    fun getLangResByCountry(countryCode: String):List<LanguageResources>?{
        // filterNotNull drops null elements from the DAO list; with no database the result is
        // null, not an empty list.
        return  m_db?.languageResourcesDao()?.getAllForLanguage(countryCode)?.filterNotNull()
    }

    fun getLangGroupByCountry(countryCode: String):List<LanguageGroup>?{
        return m_db?.languageGroupDao()?.getAllForLanguage(countryCode)
    }

    fun getLangResByGroup(languageCode: String, groupCode: String):List<LanguageResources>?{
        return m_db?.languageResourcesDao()?.getAllForGroup(languageCode,groupCode)?.filterNotNull()
    }

    fun getLangResByFieldKeyAndCountry(fieldKey:String, countryCode:String): LanguageResources?{
        return m_db?.languageResourcesDao()?.getResourceByFieldKeyAndLanguage(fieldKey,countryCode)
    }

    fun getOriginValueByFieldKeyAndCountry(fieldKey: String, countryCode: String):String?{
        return m_db?.languageResourcesDao()?.getOriginValueByFieldKeyAndLanguage(fieldKey,countryCode)
    }

    fun getModifyValueByFieldKeyAndCountry(fieldKey: String, countryCode: String):String?{
        return m_db?.languageResourcesDao()?.getModifyValueByFieldKeyAndLanguage(fieldKey,countryCode)
    }

    fun getValueByFieldKeyAndLanguage(fieldKey: String, countryCode: String):String?{
        return m_db?.languageResourcesDao()?.getValueByFieldKeyAndLanguage(fieldKey,countryCode)
    }

    fun getLanguageResourcesByCountryAndOriginValueFuzzy(countryCode:String, searchString:String,groupCode:String?=null):List<LanguageResources>{
        // Unlike the lookups above, a missing database yields an empty list here rather than null,
        // and groupCode is passed to the DAO as given, null included.
        return m_db?.languageResourcesDao()?.getLanguageResourcesByCountryAndOriginValueFuzzy(countryCode,searchString,groupCode)?.filterNotNull()?:listOf()
    }

    fun getEnabledLanguages():List<CountryLanguage>{
        return m_db?.languageDao()?.getEnabledLanguages()?: listOf<CountryLanguage>()
    }

    //region insert or update------------------------
    fun insertOrUpdateLanguage(language: CountryLanguage){
        // The existence check and the write are separate DAO calls, not one transaction; a found
        // code leads to an update, otherwise an insert.
        val el = m_db?.languageDao()?.getLanguage(language.languageCode.toString())
        if(el != null){
            m_db?.languageDao()?.updateCountryLanguage(language)
        } else {
           m_db?.languageDao()?.insert(language)
        }
    }

    fun insertOrUpdateGroup(group: LanguageGroup){
        val el = m_db?.languageGroupDao()?.getGroup(group.groupCode.toString())
        if(el != null){
            m_db?.languageGroupDao()?.updateLanguageGroup(group)
        } else {
            m_db?.languageGroupDao()?.insert(group)
        }
    }

    fun safeInsertOrUpdateResource(resources: LanguageResources){
        // Unlike the batch import, this always calls insertOrUpdateLanguage, so a stored language
        // row is updated from an object built only from the resource's code and name.
        insertOrUpdateLanguage(CountryLanguage("${resources.languageCode}","${resources.languageName}"))
        insertOrUpdateGroup(LanguageGroup("${resources.groupCode}","${resources.groupName}"))
        m_db?.languageResourcesDao()?.insert(resources)
    }
    //endregion --------------------

    fun updateIsEnabled(languageCode: String, isEnabled: Boolean){
        // Read, change and write back: an unknown code leaves everything unchanged.
        val el = m_db?.languageDao()?.getLanguage(languageCode)
        if (el != null) {
            el.isEnabled = isEnabled
            m_db?.languageDao()?.updateCountryLanguage(el)
        }
    }

    fun updateModifyValueByFieldKey(fieldKey: String, languageCode: String, newModifyValue: String) {
        m_db?.languageResourcesDao()?.updateModifyValueByFieldKeyAndLanguage(fieldKey,languageCode,newModifyValue)
    }

    fun deleteCountryLanguageByCode(languageCode: String){
        m_db?.languageDao()?.deleteCountryLanguageByCode(languageCode)
    }

    fun getAllLanguageResources(): List<LanguageResources> {
        return m_db?.languageResourcesDao()?.getAllLanguageResources()?.filterNotNull() ?: listOf()
    }

    /**
     * A text already stored for the same language, group and key keeps its row (id, fieldId and
     * modifyValue) and takes the new original value; other texts are inserted, with their group row
     * and, for a language not stored yet, its language row. All rows are written in one transaction.
     */
    fun batchInsertOrUpdateResources(resources: List<LanguageResources>) {
        // With no database the whole batch is skipped.
        val db = m_db ?: return
        // Room rolls the transaction back if any write in the block throws, so then no resource of
        // the batch is kept.
        db.runInTransaction {
            resources.forEach { res ->
                val old = db.languageResourcesDao().getResource(res.languageCode, res.groupCode, res.fieldKey)
                if (old != null) {
                    old.originValue = res.originValue
                    // A null name in the new text keeps the stored one, and a stored modifyValue
                    // survives an import whose text has none.
                    old.languageName = res.languageName ?: old.languageName
                    old.groupName = res.groupName ?: old.groupName
                    if (res.modifyValue != null) old.modifyValue = res.modifyValue
                    old.modifyTime = java.util.Date()
                    db.languageResourcesDao().updateLanguageResources(old)
                } else {
                    // A language row already stored keeps its enabled flag and version.
                    if (db.languageDao().getLanguage("${res.languageCode}") == null) {
                        insertOrUpdateLanguage(CountryLanguage("${res.languageCode}", "${res.languageName}"))
                    }
                    // The group row always goes through insertOrUpdateGroup, so a stored group row
                    // is updated from this text's group code and name.
                    insertOrUpdateGroup(LanguageGroup("${res.groupCode}", "${res.groupName}"))
                    db.languageResourcesDao().insert(res)
                }
            }
        }
    }

    /**
     * Writes the data version onto every stored language row.
     */
    fun saveVersion(version: String) {
        // Each row is updated by its own DAO call, outside any transaction: three stored languages
        // give three updates, and no database gives none.
        getCountryLangAll()?.forEach { language ->
            language.version = version
            m_db?.languageDao()?.updateCountryLanguage(language)
        }
    }
}
