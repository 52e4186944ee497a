package com.ys.background.multiLangUtils

import androidx.compose.runtime.State
import com.ys.languagelibrary.manager.YsMultiLangManager
import com.ys.service.YsServiceManager
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.runBlocking

/**
 * 字符串工具类
 * 提供根据key获取多语言字符串的功能
 * 特点：
 *  - 同步取值从缓存中获取
 *  - 给定默认字符串
 */
object LangUtils {
    private const val TAG = "StringUtils"

    /**
     * 根据模块名获取多语言字符串
     * @param moduleName 模块名称（如：bg_login 等）
     * @return 键值对字符串集合，key 为字符串标识，value 为对应语言的文本
     */
    suspend fun getModuleStrings(moduleName: String): ConcurrentHashMap<String, String>
        = YsMultiLangManager.getInstance().getModuleStrings(moduleName)

    /**
     * 根据语言代码和模块名获取多语言字符串
     * @param languageCode 语言代码（如：zh-CN, en-US 等）
     * @param moduleId 模块标识
     * @return 键值对字符串集合，key 为字符串标识，value 为对应语言的文本
     */
    suspend fun getModuleStrings(languageCode: String, moduleId: String): ConcurrentHashMap<String, String>
        = YsMultiLangManager.getInstance().getModuleStrings(languageCode, moduleId)

    /**
     * 根据key获取多语言字符串
     * @param cachedStringsMap 缓存的多语言字符串Map
     * @param key 字符串的唯一标识（如：COMMON_BACK）
     * @param resId 默认字符串资源（当key不存在时使用）
     * @return 对应语言的字符串，如果key不存在则返回默认值
     */
    fun localizedStr(cachedStringsMap: StateFlow<Map<String, String>>, key: String, resId: Int): String {
        // A StateFlow always holds a value, so firstOrNull returns at once and runBlocking does
        // not wait; the emptyMap fallback is never taken here.
        val map = runBlocking { cachedStringsMap.firstOrNull() ?: emptyMap() }
        // A key missing from the cache falls back to the bundled string resource, so the text is
        // never null even before any module is loaded.
        return map[key] ?: YsServiceManager.getInstance().getString(resId)
    }

    /**
     * 根据key获取多语言字符串（Compose State版本）
     * @param cachedStringsMap 缓存的多语言字符串Map（Compose State）
     * @param key 字符串的唯一标识（如：COMMON_BACK）
     * @param resId 默认字符串资源（当key不存在时使用）
     * @return 对应语言的字符串，如果key不存在则返回默认值
     */
    fun localizedStr(cachedStringsMap: State<Map<String, String>>, key: String, resId: Int): String
        = cachedStringsMap.value[key] ?: YsServiceManager.getInstance().getString(resId)

    /**
     * 根据key获取多语言字符串（Map版本）
     * @param cachedStringsMap 缓存的多语言字符串Map
     * @param key 字符串的唯一标识（如：COMMON_BACK）
     * @param resId 默认字符串资源（当key不存在时使用）
     * @return 对应语言的字符串，如果key不存在则返回默认值
     */
    fun localizedStr(cachedStringsMap: Map<String, String>, key: String, resId: Int): String
        = cachedStringsMap[key] ?: YsServiceManager.getInstance().getString(resId)

    /**
     * Same lookup as localizedStr, but the fallback is a literal string instead of a resource id,
     * and it reads the flow's value directly without runBlocking.
     */
    fun localizedResStr(cachedStringsMap: StateFlow<Map<String, String>>, key: String, resStr: String): String
            = cachedStringsMap.value[key] ?: resStr
}
