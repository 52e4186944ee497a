/*
 * Gives the app one entry point for multilingual text. init sets up the database layer,
 * ContextUtils and a LangCacheManager. After that, module strings are read or preloaded through
 * the cache, and raw rows are read or written through the YsLangRepository that
 * YsLanguageDbManager owns. init must run before any cache method, because cacheManager has no
 * value until then. Methods that take no language use the languageCode of the first entry that
 * getEnabledLanguages returns.
 */
package com.ys.languagelibrary.manager

import android.content.Context
import android.util.Log
import com.ys.languagelibrary.cache.LangCacheManager
import com.ys.languagelibrary.entity.CountryLanguage
import com.ys.languagelibrary.entity.LanguageGroup
import com.ys.languagelibrary.entity.LanguageResources
import com.ys.languagelibrary.localUpdate.ContextUtils
import com.ys.languagelibrary.localUpdate.StringPool
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap

class YsMultiLangManager private constructor() {
    /**
     * The JVM's class initialization of Helper creates the instance once, on the first access to
     * instance.
     */
    private object Helper {
        val instance = YsMultiLangManager()
    }

    companion object {
        val instance: YsMultiLangManager
            get() = Helper.instance
        /**
         * The property instance already compiles to a JVM getter named getInstance. JvmName
         * renames this function to getInstanceFn on the JVM so the two signatures don't clash,
         * while Kotlin code still calls getInstance().
         */
        @JvmName("getInstanceFn") fun getInstance() = instance
    }
    /**
     * Only init assigns this. Every cache-backed method throws
     * UninitializedPropertyAccessException until then.
     */
    private lateinit var cacheManager: LangCacheManager
    fun init(context: Context, callBack: ((Int, String) -> Unit)? = null) {
        // YsLanguageDbManager.init needs a non-null callback, so a null one becomes a no-op
        // lambda. YsLanguageDbManager skips repeat inits, so a callback passed on any later call
        // is never invoked.
        if (callBack != null)
            YsLanguageDbManager.instance.init(context, callBack)
        else
            YsLanguageDbManager.instance.init(context) { _, _ ->
            }
        // Unlike the database init, these two steps run again on every init call and replace the
        // earlier cache manager.
        ContextUtils.init(context)
        // 初始化缓存数据
        cacheManager = LangCacheManager.getInstance(context)
    }

    // 更新全局内存缓存
    fun updateGlobalCache(languageCode: String, groupCode: String, fieldKey: String, value: String) {
        val cacheKey = "${languageCode}:${groupCode}".replace(":", "_")
        // Only putToMemoryCache is called here. This method writes nothing through the repository.
        cacheManager.putToMemoryCache(languageCode, groupCode, fieldKey, value)
    }

    /**
     * 获取指定语言的模块字串（协程版本）
     */
    suspend fun getModuleStrings(languageCode: String, moduleId: String): ConcurrentHashMap<String, String> {
        return cacheManager.getModuleStrings(languageCode, moduleId)
    }

    /**
     * 获取模块字串（自动使用数据库第一个国家的语言）
     */
    suspend fun getModuleStrings(moduleId: String): ConcurrentHashMap<String, String> {
        // 从数据库获取第一个启用的国家语言
        val defaultLanguageCode = getDefaultLanguageCode()
        Log.i("LanguageManagerViewModel", "第一个国家的语言: defaultLanguageCode=${defaultLanguageCode}")
        // With no enabled language the result is an empty map, not null, so callers cannot tell
        // "no language" apart from "module has no strings".
        return if (defaultLanguageCode != null) {
            getModuleStrings(defaultLanguageCode, moduleId)
        } else {
            ConcurrentHashMap()
        }
    }

    /**
     * 获取数据库中第一个启用的国家语言代码
     */
    private fun getDefaultLanguageCode(): String? {
        // The order comes from the repository. For example, enabled languages [zh, en] give "zh",
        // and an empty list gives null.
        val enabledLanguages = getEnabledLanguages()
        val firstCountryLanguage = enabledLanguages.firstOrNull()
        return firstCountryLanguage?.languageCode
    }

    /**
     * 预加载模块（使用数据库第一个国家的语言）
     */
    fun preloadModulesWithDefaultLang(vararg moduleIds: String) {
        // Does nothing when no language is enabled. The spread operator passes the vararg array on
        // unchanged.
        val defaultLanguageCode = getDefaultLanguageCode()
        if (defaultLanguageCode != null) {
            preloadModules(defaultLanguageCode, *moduleIds)
        }
    }

    /**
     * 预加载多个模块（使用指定语言）
     */
    fun preloadModules(languageCode: String, vararg moduleIds: String) {
        cacheManager.preloadModules(languageCode, *moduleIds)
    }

    /**
     * 停止预加载
     */
    @Throws(IOException::class)
    fun stopPrefetch() {
        // @Throws declares the IOException for Java callers; Kotlin callers are not forced to
        // catch it.
        cacheManager.stopPrefetch()
    }

    /**
     * 内部方法：用于删除缓存文件
     */
    internal suspend fun deleteCache(languageCode: String, moduleId: String) {
        // Internal visibility keeps this deletion reachable only from code in the same module.
        cacheManager.deleteCache(languageCode, moduleId)
    }


    /**
     * 获取更新的模块字串
     */
    fun getUpdatedModuleStrings(languageCode: String, moduleId: String): ConcurrentHashMap<String, String> {
        val json = ConcurrentHashMap<String, String>()
        return json
    }


    //-----------------------YsLanguageDbManager---------------------------

    // 国家数据表的操作
    fun getCountryLangAll(): List<CountryLanguage>? {
        // Each method from here down fetches the repository from YsLanguageDbManager on every
        // call. It adds no caching or checks and passes nullable results through as the repository
        // returns them.
        return YsLanguageDbManager.instance.getYsLanguageRepository().getCountryLangAll()
    }

    fun getLangResByCountry(countryCode: String): List<LanguageResources>? {
        return YsLanguageDbManager.instance.getYsLanguageRepository().getLangResByCountry(countryCode)
    }

    fun getLangGroupByCountry(countryCode: String): List<LanguageGroup>? {
        return YsLanguageDbManager.instance.getYsLanguageRepository().getLangGroupByCountry(countryCode)
    }

    fun getLangResByGroup(languageCode: String, groupCode: String): List<LanguageResources>? {
        return YsLanguageDbManager.instance.getYsLanguageRepository().getLangResByGroup(languageCode,groupCode)
    }

    fun getLangResByFieldAndLang(fieldKey: String, countryCode: String): LanguageResources? {
        return YsLanguageDbManager.instance.getYsLanguageRepository().getLangResByFieldKeyAndCountry(fieldKey, countryCode)
    }

    fun getOriginValue(fieldKey: String, countryCode: String): String? {
        return YsLanguageDbManager.instance.getYsLanguageRepository().getOriginValueByFieldKeyAndCountry(fieldKey, countryCode)
    }

    fun getModifiedValue(fieldKey: String, countryCode: String): String? {
        return YsLanguageDbManager.instance.getYsLanguageRepository().getModifyValueByFieldKeyAndCountry(fieldKey, countryCode)
    }

    fun getValueByFieldKeyAndLanguage(fieldKey: String, countryCode: String): String? {
        return YsLanguageDbManager.instance.getYsLanguageRepository().getValueByFieldKeyAndLanguage(fieldKey, countryCode)
    }

    fun searchLangResources(countryCode: String, searchString: String, groupCode: String? = null): List<LanguageResources> {
        return YsLanguageDbManager.instance.getYsLanguageRepository()
            .getLanguageResourcesByCountryAndOriginValueFuzzy(countryCode, searchString, groupCode)
    }

    fun getEnabledLanguages(): List<CountryLanguage> {
        return YsLanguageDbManager.instance.getYsLanguageRepository().getEnabledLanguages()
    }

    fun insertOrUpdateCountry(language : CountryLanguage) {
        return YsLanguageDbManager.instance.getYsLanguageRepository().insertOrUpdateLanguage(language)
    }

    fun insertOrUpdateGroup(group : LanguageGroup) {
        return YsLanguageDbManager.instance.getYsLanguageRepository().insertOrUpdateGroup(group)
    }

    fun insertOrUpdateResource(resources : LanguageResources) {
        // Unlike the country and group writers, this one goes through safeInsertOrUpdateResource.
        return YsLanguageDbManager.instance.getYsLanguageRepository().safeInsertOrUpdateResource(resources)
    }

    fun updateIsEnabled(languageCode : String, isEnabled : Boolean) {
        return YsLanguageDbManager.instance.getYsLanguageRepository().updateIsEnabled(languageCode, isEnabled)
    }

    /**
     * Only the stored row changes; cacheManager is not touched. updateGlobalCache is the separate
     * call for the memory layer.
     */
    fun updateModifyValueByFieldKey(fieldKey : String, languageCode : String, newModifyValue : String) {
        return YsLanguageDbManager.instance.getYsLanguageRepository().updateModifyValueByFieldKey(fieldKey, languageCode, newModifyValue)
    }

    fun deleteCountryLanguage(languageCode : String) {
        return YsLanguageDbManager.instance.getYsLanguageRepository().deleteCountryLanguageByCode(languageCode)
    }

    /**
     * Property form of getCountryLangAll() used by the back office and the update controller.
     */
    val countryLangAll: List<CountryLanguage>?
        @JvmName("countryLangAllValue") get() = getCountryLangAll()

    fun getAllLanguageResources(): List<LanguageResources> {
        return YsLanguageDbManager.instance.getYsLanguageRepository().getAllLanguageResources()
    }

    /**
     * Every stored text as "languageCode|groupCode|fieldKey" -> originValue, the key form the
     * incremental comparison builds with StringPool.buildCompositeKey.
     */
    fun getAllKeyValues(): Map<String, String> {
        val map = HashMap<String, String>()
        // A missing language, group or key becomes an empty segment. For example, a row with en, a
        // null group and title is keyed as buildCompositeKey("en", "", "title"). Rows that collide
        // on the same key keep the last one read.
        getAllLanguageResources().forEach { res ->
            val key = StringPool.buildCompositeKey(res.languageCode ?: "", res.groupCode ?: "", res.fieldKey ?: "")
            map[key] = res.originValue ?: ""
        }
        return map
    }

    /**
     * Writes a batch of texts: a text already stored for the same language, group and key gets the
     * new original value (its id, field id and user translation stay); any other text is inserted.
     */
    fun batchInsertOrUpdateResources(resources: List<LanguageResources>) {
        YsLanguageDbManager.instance.getYsLanguageRepository().batchInsertOrUpdateResources(resources)
    }

    /**
     * The language data version stored with the languages (null while no language is stored).
     */
    fun getCurrentVersion(): String? {
        // Only the first row returned by getCountryLangAll is read. For example, rows versioned 3
        // and then 2 yield 3.
        return getCountryLangAll()?.firstOrNull()?.version
    }

    /**
     * Stores the language data version on every stored language.
     */
    fun saveVersion(version: String) {
        YsLanguageDbManager.instance.getYsLanguageRepository().saveVersion(version)
    }
}
