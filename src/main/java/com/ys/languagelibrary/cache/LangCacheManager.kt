/*
 * Caches translation maps for each language and module pair in layers: an in-memory LRU keyed by
 * "language_module", a prefetch map, a disk cache, and finally the DAO. getModuleStrings tries
 * these in that order and copies any lower-layer hit back into memory. On a database read it
 * returns the fresh map at once, while a background coroutine merges it into memory and disk. Maps
 * evicted from the LRU for lack of room are written to disk, so a later lookup can still find them
 * there. getInstance builds one shared instance and starts its prefetch worker.
 */
package com.ys.languagelibrary.cache

import android.content.Context
import android.util.Log
import android.util.LruCache
import com.ys.languagelibrary.dao.LanguageResourcesDao
import com.ys.languagelibrary.manager.YsLanguageDbManager
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex

class LangCacheManager private constructor(
    private val resourceDao: LanguageResourcesDao,
    private val diskCache: DiskCache,
    private val context: Context
) {
    private var isCacheClosed = false

    // 最小缓存限制
    private val MIN_CACHE_SIZE = 10 * 1024 * 1024 // 10MB

    // 优化后的内存缓存结构：一级缓存为 langGroup (语言:模块)，二级缓存为 fieldKey 对应的翻译值
    // 当缓存字节数（近似为 entry 数量 * 100）超过设定值时，自动移除最近最少使用（LRU）的数据，
    // 并将该数据写入二级磁盘缓存
    private val memoryCache = object :
        LruCache<String, ConcurrentHashMap<String, String>>(
            maxOf((Runtime.getRuntime().maxMemory() / 8).toInt(), MIN_CACHE_SIZE)
        ) {
        /**
         * 这里简单地以每个 entry 大约 100 字节计算，
         * 如果有更准确的大小计算方式，可根据实际数据结构调整。
         */
        override fun sizeOf(key: String, value: ConcurrentHashMap<String, String>): Int {
            // Each field counts as 100 units, and the capacity is compared in these units. A
            // module with 50 keys weighs 5000. If maxMemory is 256 MiB, the limit is 33,554,432
            // units, or about 335,000 fields across all modules.
            return value.size * 100
        }
        /**
         * 当有 entry 被移除 (evicted) 时，触发 entryRemoved 回调。
         */
        override fun entryRemoved(
            evicted: Boolean,
            key: String,
            oldValue: ConcurrentHashMap<String, String>,
            newValue: ConcurrentHashMap<String, String>?
        ) {
            // LruCache passes evicted=true only for removals made to fit the size limit. Explicit
            // remove() calls and replacing puts do not reach the disk write.
            if (evicted) {
                // 将被移除的数据写入二级磁盘缓存
                CoroutineScope(Dispatchers.IO).launch {
                    // The write runs later in an unowned coroutine and receives the same map
                    // object that was evicted, not a snapshot.
                    diskCache.put(key, oldValue)
                }
            }
        }
    }

    // 预取缓存，键与内存缓存相同
    private val prefetchCache = ConcurrentHashMap<String, Map<String, String>>()

    // 初始化 PreloadManager（后台预取）
    private val preloadManager = PreloadManager(this)
    // 使用 SupervisorJob 保证单个任务失败不会影响整个作用域
    private val prefetchScope = CoroutineScope(Dispatchers.IO + SupervisorJob()) 
    private val prefetchExecutor = Executors.newSingleThreadExecutor()
    // 用户行为统计
    private val userBehaviorStats = ConcurrentHashMap<String, Int>()
    private val behaviorMutex = Mutex()

    /**
     * 添加数据到一级内存缓存
     */
    fun putToMemoryCache(languageCode: String, groupCode: String, fieldKey: String, value: String) {
        // Colons become underscores, so "en" and "home" give "en_home". Language "a:b" with group
        // "c" and language "a" with group "b:c" both give "a_b_c".
        val memoryCacheKey = "$languageCode:$groupCode".replace(":", "_")
        // Removing and then putting again makes LruCache recompute sizeOf for the grown map and
        // mark it most recent. The remove is not an eviction, so it does not trigger a disk write.
        val cachedData = memoryCache.remove(memoryCacheKey) ?: ConcurrentHashMap()
        cachedData[fieldKey] = value
        memoryCache.put(memoryCacheKey, cachedData)
        Log.d("LanguageManagerViewModel", "已更新一级内存缓存，缓存键: $memoryCacheKey, 字段键: $fieldKey, 值: $value")
    }

    /**
     * 查询模块数据的方法，优先按“缓存优先”方式查询：
     * 1. 一级内存缓存（memoryCache）
     * 2. 二级预取缓存（prefetchCache）
     * 3. 二级磁盘缓存（diskCache）
     * 4. 数据库（或仓库层）查询，并回填缓存
     */
    suspend fun getModuleStrings(languageCode: String, moduleId: String): ConcurrentHashMap<String, String> {
        val memoryCacheKey = "$languageCode:$moduleId".replace(":", "_")
        // 记录当前用户行为
        preloadManager.recordUserAction(languageCode, moduleId)

        // 1. 一级缓存查询
        memoryCache[memoryCacheKey]?.let { cachedData ->
            Log.d("LanguageManagerViewModel", "从一级内存缓存获取数据，缓存键: $memoryCacheKey")
            // The live cached map is returned, so callers that change it also change the cache.
            return cachedData
        }

        // 2. 预取缓存查询
        prefetchCache[memoryCacheKey]?.let { prefetchData ->
            Log.d("LanguageManagerViewModel", "从预取缓存获取数据，缓存键: $memoryCacheKey")
            // Prefetch values are typed as Map, so this cast throws unless the stored value is a
            // ConcurrentHashMap. The entry also stays in prefetchCache.
            memoryCache.put(memoryCacheKey, prefetchData as ConcurrentHashMap<String, String>)
            return prefetchData
        }

        // 3. 二级磁盘缓存查询
        val diskData = diskCache.get(memoryCacheKey)
        if (diskData != null) {
            Log.d("LanguageManagerViewModel", "从二级磁盘缓存获取数据，缓存键: $memoryCacheKey")
            memoryCache.put(memoryCacheKey, diskData)
            return diskData
        }
        // 4. 缓存均未命中，查询数据库
        Log.d("LanguageManagerViewModel", "未从缓存获取数据，查询数据库，缓存键: $memoryCacheKey")
        // This is reached only when memory, prefetch and disk all miss.
        val dbResults = resourceDao.getAllForGroup(languageCode, moduleId)
        // 将查询结果转换为 ConcurrentHashMap，非空白的修改值优先于原始值
        val newData = ConcurrentHashMap<String, String>().apply {
            // A null list or null rows are skipped. A blank modifyValue falls back to originValue,
            // so "  " with "Save" gives "Save". A null originValue or fieldKey becomes the text
            // "null".
            dbResults?.filterNotNull()?.forEach { entity ->
                put(
                    entity.fieldKey.toString(),
                    (entity.modifyValue?.takeIf { it.isNotBlank() } ?: entity.originValue).toString()
                )
            }
        }
        // 使用后台线程执行批量写入，避免阻塞主线程
        CoroutineScope(Dispatchers.IO).launch {
            // An empty result is never cached, so the next call for this key queries the database
            // again.
            if (newData.isNotEmpty()) {
                // The existing map is copied so the merge does not change a map that callers may
                // still hold. When nothing is cached yet, newData is stored as is.
                val currentCache = memoryCache[memoryCacheKey]?.let { ConcurrentHashMap(it) } ?: run {
                    // 缓存为空，直接放入并同步到磁盘缓存（二级）
                    memoryCache.put(memoryCacheKey, newData)
                    diskCache.put(memoryCacheKey, newData)
                    Log.d("LanguageManagerViewModel", "数据库查询结果已更新到缓存，---->>内存缓存键为空--->>缓存键: $memoryCacheKey")
                    return@launch
                }
                // The flag is set when at least one value differs from the cached one.
                var isFull = false
                // 批量更新优化：仅对变化的数据进行比较和更新
                newData.forEach { (key, newValue) ->
                    if (currentCache[key] != newValue) {
                        Log.d("LanguageManagerViewModel", "发生变化的数据：key: $key, value: $newValue")
                        currentCache[key] = newValue
                        isFull = true
                    }
                }
                if (isFull) {
                    // 统一更新一级缓存和二级磁盘缓存
                    memoryCache.put(memoryCacheKey, currentCache)
                    diskCache.put(memoryCacheKey, currentCache)
                    Log.d("LanguageManagerViewModel", "数据库查询结果已更新到缓存，---->>内存缓存键不为空--->>缓存键: $memoryCacheKey")
                }
            }
        }
        // This returns before the background merge finishes, so a call made right afterwards can
        // still miss memory and query the database again.
        return newData
    }

    suspend fun deleteCache( languageCode: String, moduleId: String) {
        // 移除三级缓存的缓存数据
        val memoryCacheKey = "$languageCode:$moduleId".replace(":", "_")
        // This removal is not an eviction, so it does not rewrite the entry to disk before the
        // disk removal below.
        memoryCache.remove(memoryCacheKey)
        prefetchCache.remove(memoryCacheKey)
        diskCache.remove(memoryCacheKey)
        Log.d("LanguageManagerViewModel", "已删除缓存，缓存键: $memoryCacheKey")
    }
    /**
     * 手动预加载模块数据，供业务层调用
     */
    fun preloadModules(languageCode: String, vararg moduleIds: String) {
        preloadManager.requestPreload(languageCode, *moduleIds)
    }

    /**
     * 启动预取工作线程，可在需要时调用
     */
    fun startPrefetchWorker() {
        preloadManager.startWorker()
    }

     /**
     * 停止预取工作线程并关闭磁盘缓存
     */
    @Throws(IOException::class)
    fun stopPrefetch() {
        // Preloading is stopped before the disk cache is closed.
        preloadManager.stopPreload()
         diskCache.close()
    }

    companion object {
        @Volatile
        private var INSTANCE: LangCacheManager? = null

        fun getInstance(context: Context): LangCacheManager {
            // The first check skips the lock once INSTANCE is set; it is checked again inside
            // synchronized, so only one instance is ever built.
            return INSTANCE ?: synchronized(this) {
                INSTANCE?.let { return it }
                val db = YsLanguageDbManager.getInstance().getYsLanguageRepository().m_db
                val diskCache = DiskCache.create(context) // 使用 DiskCache 的静态方法创建实例
                // A missing database throws here, after the disk cache has already been created.
                val dao = db?.languageResourcesDao() ?: throw IllegalStateException("Database not initialized")
                // The application context is kept rather than the caller's, so the singleton does
                // not hold an Activity.
                LangCacheManager(dao, diskCache, context.applicationContext).apply {
                    // The worker starts before INSTANCE is published, inside the lock.
                    startPrefetchWorker()
                    INSTANCE = this
                }
            }
        }
    }
}
