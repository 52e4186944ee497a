package com.ys.service.config

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

/**
 * Persistent key/value store of the settings (SharedPreferences file "YsDataStore").
 *
 * Every value is kept as text: strings as they are, numbers and booleans in their plain text
 * form, anything else (objects, lists; keys ending in "@js" / "@jsa") as Gson JSON. A read is typed
 * by its default value: a missing key, a stored null or text that does not parse as that type
 * gives the default back.
 *
 * Values live in memory and are written through to the file; writes made before [init] are kept
 * in memory and saved when [init] runs.
 */
object YsDataStore {
    private const val PREFS_NAME = "YsDataStore"

    private val gson = Gson()
    private val values = ConcurrentHashMap<String, String>()
    private val versions = ConcurrentHashMap<String, MutableStateFlow<Int>>()
    private var prefs: SharedPreferences? = null

    @Synchronized
    fun init(context: Context) {
        if (prefs != null) return
        val sp = context.applicationContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        // Snapshot of the writes made before init; these win over what the file holds for the same
        // key.
        val pending = HashMap(values)
        for ((key, value) in sp.all) {
            // File values only fill keys that were not written in memory before init.
            if (value != null && !pending.containsKey(key)) {
                values[key] = value.toString()
            }
        }
        prefs = sp
        if (pending.isNotEmpty()) {
            val editor = sp.edit()
            for ((key, value) in pending) editor.putString(key, value)
            editor.apply()
        }
        // Every flow created before init re-reads, so it picks up the values just loaded from the
        // file.
        versions.values.forEach { it.value = it.value + 1 }
    }

    /**
     * Reads the value stored under [key], typed by [default]; e.g. getData("YS_PORT", 0) gives an
     * Int, getData("CabBoardInfo@jsa", listOf(CabinetInfo())) a List<CabinetInfo>.
     */
    inline fun <reified T> getData(key: String, default: T): T =
        getData(key, default, object : TypeToken<T>() {}.type)

    fun <T> getData(key: String, default: T, type: Type): T {
        val text = values[key] ?: return default
        @Suppress("UNCHECKED_CAST")
        return try {
            // The branch is chosen by the runtime type of default. A null default always goes to
            // the JSON branch. An Int read of "12.7" gives 12 through the Double fallback.
            when (default) {
                is String -> text
                is Boolean -> text.toBooleanStrictOrNull() ?: default
                is Int -> text.toIntOrNull() ?: text.toDoubleOrNull()?.toInt() ?: default
                is Long -> text.toLongOrNull() ?: text.toDoubleOrNull()?.toLong() ?: default
                is Float -> text.toFloatOrNull() ?: default
                is Double -> text.toDoubleOrNull() ?: default
                else -> {
                    // With a null default typed as String, the raw text is returned instead of
                    // being parsed as a JSON string literal.
                    if (type == String::class.java) text
                    else gson.fromJson<T>(text, type) ?: default
                }
            } as T
        } catch (e: Exception) {
            // Any parse failure, such as malformed JSON or a type mismatch, gives the default
            // instead of throwing.
            default
        }
    }

    /**
     * Stores [value] under [key]; a null value removes the key, so later reads give their default.
     */
    fun putData(key: String, value: Any?) {
        val text: String? = when (value) {
            null -> null
            is String -> value
            is Boolean, is Number, is Char -> value.toString()
            else -> gson.toJson(value)
        }
        // Null removes the key rather than storing a marker, so later reads fall back to their
        // default.
        if (text == null) {
            values.remove(key)
            prefs?.edit()?.remove(key)?.apply()
        } else {
            values[key] = text
            prefs?.edit()?.putString(key, text)?.apply()
        }
        // Only keys that already have a flow get a version bump; a key never observed has no entry
        // here.
        versions[key]?.let { it.value = it.value + 1 }
    }

    /**
     * A flow of the value under [key] (typed by [default]): it starts with the current value and
     * emits again each time the value changes.
     */
    inline fun <reified T> createStateFlow(key: String, default: T): Flow<T> {
        val type = object : TypeToken<T>() {}.type
        // A write that leaves the typed value equal emits nothing, e.g. "1" then "1.0" read as Int
        // both give 1.
        return changes(key).map { getData(key, default, type) }.distinctUntilChanged()
    }

    /**
     * The version only counts up, so every write is a new StateFlow value. Collection starts with
     * the current version, which gives the initial read.
     */
    fun changes(key: String): Flow<Int> = versions.getOrPut(key) { MutableStateFlow(0) }

    /**
     * Removes every stored setting; all reads give their defaults afterwards.
     */
    fun clearData() {
        values.clear()
        prefs?.edit()?.clear()?.apply()
        // All flows re-read and emit their defaults.
        versions.values.forEach { it.value = it.value + 1 }
    }
}
