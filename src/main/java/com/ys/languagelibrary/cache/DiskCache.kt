/*
 * Stores string-to-string maps on disk in a DiskLruCache, one entry per key, written as one
 * "key=value" line per map entry with the value escaped. The create factory makes the cache
 * directory and opens the store. get, put and remove each switch to the IO dispatcher and run
 * under one mutex, so calls on one instance run one at a time. close releases the store.
 */
package com.ys.languagelibrary.cache

import android.content.Context
import android.util.Log
import com.jakewharton.disklrucache.DiskLruCache
import java.io.File
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

class DiskCache private constructor(private val cache: DiskLruCache) {
    private val mutex = Mutex() // 同步锁

    companion object {
        // 2: values are stored escaped; entries of version 1 are dropped and read again from the database
        private const val APP_VERSION = 2
        private const val VALUE_COUNT = 1
        // 10,485,760 bytes in total; past that the least recently used entries are evicted.
        private const val CACHE_SIZE = 1024L * 1024 * 10 // 10MB

        private const val CACHE_DIR = "/mnt/sdcard/YsMultiLanguage/cache"
        fun create(context: Context): DiskCache {
            val baseDir = File(CACHE_DIR)
            if (!baseDir.exists()) {
                baseDir.mkdirs()
            }
            val directory = File(baseDir, "YsMultiLanguageCache")
            if (!directory.exists()) {
                directory.mkdirs()
            }
            val diskLruCache = DiskLruCache.open(directory, APP_VERSION, VALUE_COUNT, CACHE_SIZE)
            return DiskCache(diskLruCache)
        }
    }

    suspend fun get(key: String): ConcurrentHashMap<String, String>? = withContext(Dispatchers.IO) {
        mutex.withLock {
            try {
                val snapshot = cache.get(key)
                if (snapshot != null) {
                    snapshot.getInputStream(0).bufferedReader().use { reader ->
                        val result = ConcurrentHashMap<String, String>()
                        reader.forEachLine { line ->
                            val parts = line.split("=", limit = 2)
                            if (parts.size == 2) {
                                result[parts[0]] = unescape(parts[1])
                            }
                        }
                        // An entry whose lines all fail to parse is reported as null, the same as
                        // a miss.
                        if (result.isNotEmpty()) result else null
                    }
                } else {
                    null
                }
            } catch (e: Exception) {
                // Any read or parse failure is treated as a miss rather than thrown.
                null
            }
        }
    }

    suspend fun put(key: String, value: ConcurrentHashMap<String, String>): Unit = withContext(Dispatchers.IO) {
        mutex.withLock {
            try {
                // edit returns null while another editor for this key is open, and put then writes
                // nothing.
                val editor = cache.edit(key) ?: return@withLock
                editor.newOutputStream(0).bufferedWriter().use { writer ->
                    value.forEach { (k, v) ->
                        writer.write("$k=${escape(v)}\n")
                    }
                }
                editor.commit()
            } catch (e: Exception) {
                // Re-open the entry for editing and discard it
                cache.edit(key)?.abort()
            }
        }
    }

    suspend fun remove(key: String) = withContext(Dispatchers.IO) {
        mutex.withLock {
            try {
                cache.remove(key)
            } catch (e: IOException) {
                Log.e("LanguageManagerViewModel", "磁盘缓存中移除指定键对应的数据失败Failed to remove cache entry for key: $key", e)
            }
        }
    }

    fun close() {
        cache.close()
    }

    // A value is stored on one line: its line breaks (and backslashes) are written escaped.
    private fun escape(value: String) = value.replace("\\", "\\\\").replace("\n", "\\n").replace("\r", "\\r")

    /**
     * Reverses escape: the stored "a\nb" becomes "a", a line break, then "b".
     */
    private fun unescape(value: String) =
        Regex("""\\([\\nr])""").replace(value) { when (it.groupValues[1]) { "n" -> "\n"; "r" -> "\r"; else -> "\\" } }
}
