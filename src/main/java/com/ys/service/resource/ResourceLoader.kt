/*
 * Loads each ".skin" file in resourceFolder as its own Resources object, keyed by its lowercased
 * file name, and picks one that matches the default Locale as resourcesCurrent. Each string,
 * string-array or drawable lookup takes the host resource id's entry name, finds the same name in
 * resourcesCurrent under resourceApkPkgName, and falls back to the host resources when that fails.
 * Results from the skin are kept in an LRU cache. setLocale clears the cache, changes the default
 * Locale, picks the skin again and publishes the new code. The async variants run the sync lookups
 * on an IO scope and call back on Main.
 */
package com.ys.service.resource

import android.content.Context
import android.content.res.AssetManager
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.os.LocaleList
import android.util.LruCache
import com.ys.tools.utils.FileUtils
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow

class ResourceLoader(
    private val context: Context,
    private val pathSdcardFolder: String,
    private val resourceFolder: String,
    private val defaultResourceAPKNamePrefix: String,
    private val resourceApkPkgName: String
) {

    // 配置：可调参数
    private val cacheSize = 100 // 最大缓存条目数
    /**
     * sizeOf is not overridden, so each entry counts as one and all types share the 100-entry
     * limit; keys carry a "string_", "array_" or "drawable_" prefix so equal entry names of
     * different types don't collide.
     */
    private val resourceCache = object : LruCache<String, Any>(cacheSize) {}
    private val localResources = context.resources

    // 协程作用域（IO 调度器）
    private val scope = CoroutineScope(Dispatchers.IO)

    /**
     *
     * 用于存储从资源目录中加载的多个资源文件，以小写文件名作为key，并根据名称取出使用
     *
     * */
    private val resourcesMap = ConcurrentHashMap<String,Resources>()

    /**
     * Stays null when no skin key matches the locale or the default prefix; every lookup then goes
     * straight to the host resources.
     */
    private var resourcesCurrent :Resources?= null

    // 初始化
    init {
        // 检查是否存在特定语言的文件，定义多语言
        FileUtils.getListFilePath(resourceFolder,".skin").forEach { filePath ->
            if(filePath.isEmpty()){ return@forEach }
            // A fresh AssetManager is pointed at the skin file through reflection on addAssetPath,
            // and the Resources built on it takes the host's display metrics and configuration at
            // this moment.
            val assets = AssetManager::class.java.newInstance()
            val skinMethod = AssetManager::class.java.getMethod("addAssetPath", String::class.java)
            skinMethod.invoke(assets,filePath)
            val r = Resources(assets, context.resources.displayMetrics, context.resources.configuration)
            // For example, "/sdcard/skins/en_US_a.skin" becomes the key "en_us_a.skin", and
            // getResourcesCurrentEx matches locales against the start of this key.
            var resourceName = filePath.substring(filePath.lastIndexOf('/') + 1)
            resourceName = resourceName.lowercase()
            resourcesMap[resourceName] = r
        }

        // The choice uses Locale.getDefault() as it is when the loader is constructed.
        resourcesCurrent = getResourcesCurrentEx()
    }

    // 用于通知UI层语言已变更
    val stateFlowLanguageCodeCountry = MutableStateFlow<String>("")

    /**
     * 设置语言环境（language 例如 "zh"、"en"；country 可选 例如 "CN"、"US"）
     * 该方法会更新 Configuration 并设置默认 Locale，同时清空缓存以避免读取旧语言字符串。
     * 当 country 为空时使用 Locale(language) 而不是 Locale(language, "")。
     */
    fun setLocale(language: String, country: String? = null) {
        // An empty language returns at once, leaving the cache, Locale and resources as they were.
        if (language.isEmpty()) return

        resourceCache.evictAll() // 切换语言后清空缓存，防止出现旧语言字符串

        val locale = if (!country.isNullOrEmpty()) {
            Locale(language, country) // 标准写法，language + country
        } else {
            Locale(language) // 仅语言（country 为空时构造）
        }

        // This must come before getResourcesCurrentEx, which reads Locale.getDefault() to choose
        // the skin.
        Locale.setDefault(locale)

        // The new Configuration carries only the locale list set here and is applied to both the
        // chosen skin resources and the host resources.
        val config = Configuration()
        config.setLocales(LocaleList(locale))

        // If no skin matches the new locale, this becomes null and later lookups use host
        // resources only.
        resourcesCurrent = getResourcesCurrentEx()
        resourcesCurrent?.updateConfiguration(config, resourcesCurrent?.displayMetrics)

        // 同时更新宿主资源的配置
        localResources.updateConfiguration(config, localResources.displayMetrics)

        val newLoc = Locale.getDefault()
        // setLocale("zh", "CN") publishes "zh_CN"; with no country it publishes "zh_", since the
        // country is empty.
        stateFlowLanguageCodeCountry.value = newLoc.language + "_" + newLoc.country
    }

    /**
     * 同步获取字符串（可能返回缓存）
     */
    fun getStringSync(resourceId: Int, vararg formatArgs: Any): String? {
        // The id must exist in the host resources, because getResourceEntryName throws outside the
        // try blocks below.
        val name = context.resources.getResourceEntryName(resourceId)
        val key = "string_$name"
        if (formatArgs.isEmpty()) (resourceCache.get(key) as String?)?.let { return it }

        val apkResources = resourcesCurrent
        val value = try {
            // getIdentifier gives 0 when the name is absent, and a null resourcesCurrent also
            // yields 0, so both cases fall through to the host.
            val rid = apkResources?.getIdentifier(name, "string", resourceApkPkgName) ?: 0
            if (rid != 0) {
                if (formatArgs.isEmpty()) apkResources?.getString(rid) else apkResources?.getString(rid, *formatArgs)
            } else {
                null
            }
        } catch (e: Resources.NotFoundException) {
            null
        }

        // 仅在资源解析成功时才写入缓存
        if (value != null && formatArgs.isEmpty()) {
            // The cache key ignores formatArgs, so only results without format arguments are
            // cached.
            resourceCache.put(key, value)
        }

        // 如果 APK 中找不到，回退到宿主资源
        return value ?: try {
            // The fallback resolves the original id against the host and is never cached.
            if (formatArgs.isEmpty()) localResources.getString(resourceId) else localResources.getString(resourceId, *formatArgs)
        } catch (e: Resources.NotFoundException) {
            null
        }
    }

    /**
     *
     * 根据资源id同步返回字符串数组（可能返回缓存）
     *
     * */
    fun getStringArraySync(resourceId: Int): Array<String>? {
        val name = context.resources.getResourceEntryName(resourceId)
        val key = "array_$name"
        (resourceCache.get(key) as Array<String>?)?.let { return it }

        val apkResources = resourcesCurrent
        val value = try {
            // The same entry name is looked up as type "array" in the skin package.
            val rid = apkResources?.getIdentifier(name, "array", resourceApkPkgName) ?: 0
            if (rid != 0) {
                apkResources?.getStringArray(rid)
            } else {
                null
            }
        } catch (e: Resources.NotFoundException) {
            null
        }

        // 仅在资源解析成功时才写入缓存
        if (value != null) {
            // Only skin results are cached, so a host fallback is resolved again on every call.
            resourceCache.put(key, value)
        }

        // 如果 APK 中找不到，回退到宿主资源
        return value ?: try {
            localResources.getStringArray(resourceId)
        } catch (e: Resources.NotFoundException) {
            null
        }
    }

    /**
     * 同步获取 Drawable（可能返回缓存）
     */
    fun getDrawableSync(resourceId: Int): Drawable? {
        val name = context.resources.getResourceEntryName(resourceId)
        val key = "drawable_$name"
        (resourceCache.get(key) as Drawable?)?.let { return it.constantState?.newDrawable() ?: it }

        val apkResources = resourcesCurrent
        val value = try {
            val rid = apkResources?.getIdentifier(name, "drawable", resourceApkPkgName) ?: 0
            if (rid != 0) {
                // The drawable is inflated with the host context's theme.
                apkResources?.getDrawable(rid, context.theme)
            } else {
                null
            }
        } catch (e: Resources.NotFoundException) {
            null
        }

        // 仅在解析成功时才写入缓存
        if (value != null) {
            // The cached Drawable is kept as a template; callers receive new instances made from
            // its constant state.
            resourceCache.put(key, value)
        }

        // The caller gets a new instance from the constant state, so changing its bounds or tint
        // leaves the cached template as it was; without a constant state, the shared object itself
        // is returned.
        return value?.let { it.constantState?.newDrawable() ?: it } ?: try {
            localResources.getDrawable(resourceId, context.theme)
        } catch (e: Resources.NotFoundException) {
            null
        }
    }

    /**
     * 异步版本（使用 coroutine），回调将在主线程执行，方便直接更新 UI。
     * 使用：
     * loader.getStringAsync(R.string.xxx) { text -> textView.text = text }
     */
    fun getStringAsync(resourceId: Int, vararg formatArgs: Any, callback: (String?) -> Unit) {
        // Each call launches its own coroutine, so callbacks from several calls may arrive in any
        // order.
        scope.launch {
            val result = getStringSync(resourceId, *formatArgs)
            withContext(Dispatchers.Main) { callback(result) }
        }
    }

    /**
     * 异步版本（使用 coroutine），回调将在主线程执行，方便直接更新 UI。
     * 获取字符串数组
     */
    fun getStringArrayAsync(resourceId: Int, callback: (Array<String>?) -> Unit) {
        scope.launch {
            val result = getStringArraySync(resourceId)
            withContext(Dispatchers.Main) { callback(result) }
        }
    }

    /**
     * 异步获取 Drawable
     */
    fun getDrawableAsync(resourceId: Int, callback: (Drawable?) -> Unit) {
        scope.launch {
            val result = getDrawableSync(resourceId)
            withContext(Dispatchers.Main) { callback(result) }
        }
    }

    /**
     * 手动清除缓存（例如语言切换前）
     */
    fun clearCache() {
        // This clears cached values only; resourcesCurrent stays as it was.
        resourceCache.evictAll()
    }

    /**
     * 取消所有正在运行的协程
     */
    fun cancelAllJobs() {
        // Once cancelled, the scope runs no further async lookups, because any new launch in it
        // starts cancelled.
        scope.cancel()
    }

    /**
     *
     * 获取当前语言对应的语言资源
     *
     * @return 当前语言的资源
     *
     * */
    private fun getResourcesCurrentEx(): Resources? {
        // Java 风格处理 null 默认值
        val languageCode = Locale.getDefault().language ?: ""
        // country is empty when the default Locale has none, which makes languageCountryCode equal
        // languageCode_.
        val country = Locale.getDefault().country ?: ""
        // 将资源key,语言key全部转为小写
        val languageCountryCode = "${languageCode}_${country}".lowercase()
        val languageCode_ = "${languageCode}_".lowercase()
        val base_resource_name_prefix = defaultResourceAPKNamePrefix
        var apkResourcesCur :Resources ?= null
        // A key starting with language_country wins and stops the search. Otherwise the last key
        // seen that starts with "language_" is kept, in the map's unspecified order. With locale
        // en_AU and keys "en_gb.skin" and "en_us.skin", the result is whichever of the two comes
        // last.
        for(resourceKey in resourcesMap.keys){
            if(resourceKey.startsWith(languageCountryCode)){
                apkResourcesCur = resourcesMap[resourceKey]
                break
            }else if(resourceKey.startsWith(languageCode_)){
                apkResourcesCur = resourcesMap[resourceKey]
            }
        }
        if(apkResourcesCur == null){
            // 以防上一步没找到资源文件，则在此进行查找下
            for(resourceKey in resourcesMap.keys){
                // The prefix is matched as given against the lowercased keys; if several match,
                // the last one iterated wins.
                if(resourceKey.startsWith(base_resource_name_prefix)){
                    apkResourcesCur = resourcesMap[resourceKey]
                }
            }
        }
        // Returns null when neither pass matched any key.
        return apkResourcesCur
    }
}
