/*
 * Each key maps to one StickyLiveData, a MutableLiveData that counts every value set on it.
 * VersionObserver wrappers compare that count with the count seen at registration to decide
 * whether a value is delivered. A per-channel map from each caller's observer or lambda to its
 * wrapper lets removal by the original object work.
 */
package com.ys.controller

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.ConcurrentHashMap

/**
 * App-wide message bus: one LiveData channel per key, created on first use and kept for the life
 * of the process. `with(key)` gives the String channel most keys carry; `with<T>(key)` gives a
 * channel of another type (the key decides the type, so one key must always be used with one type).
 */
object LiveDataBus {
    private val bus = ConcurrentHashMap<String, StickyLiveData<*>>()

    fun with(key: String): StickyLiveData<String> = with<String>(key)

    @Suppress("UNCHECKED_CAST")
    @JvmName("withTyped")
    fun <T> with(key: String): StickyLiveData<T> =
        bus.getOrPut(key) { StickyLiveData<T>(key) } as StickyLiveData<T>

    /**
     * A channel keeps its latest value, so an observer registered later still gets it (unless it
     * asks to skip what was posted before it registered). Each value set counts one version.
     */
    class StickyLiveData<T>(val key: String) : MutableLiveData<T>() {
        /** Number of values set on this channel so far. */
        @Volatile
        var version = 0
            private set

        /** Last value posted with postStickyData/setStickyData, or null. */
        @Volatile
        var stickyData: T? = null
            private set

        private val wrappers = ConcurrentHashMap<Any, Observer<T>>()

        override fun setValue(value: T) {
            // The count rises before observers are notified, and LiveData's postValue also lands
            // here on the main thread, so posted values are counted too. Example: an observer
            // added with skipOld at version 3 skips the held value and fires when the next set
            // raises the count to 4.
            version++
            super.setValue(value)
        }

        /** Sets the value from the main thread and remembers it as the sticky value. */
        fun setStickyData(data: T) {
            stickyData = data
            setValue(data)
        }

        /** Posts the value from any thread and remembers it as the sticky value. */
        fun postStickyData(data: T) {
            // stickyData changes at once on the calling thread, while the channel's value and
            // version change only when the posted update runs on the main thread.
            stickyData = data
            postValue(data)
        }

        /**
         * Observes while owner is at least STARTED. With skipOld false the observer also gets the
         * value already on the channel (the sticky behaviour); with true it only gets values set
         * after it registered.
         */
        fun observerSticky(owner: LifecycleOwner, skipOld: Boolean, observer: Observer<T>) {
            val wrapper = VersionObserver(if (skipOld) version else -1, observer)
            wrappers[observer] = wrapper
            observe(owner, wrapper)
        }

        fun observerSticky(owner: LifecycleOwner, skipOld: Boolean, block: (T) -> Unit) {
            val wrapper = VersionObserver(if (skipOld) version else -1) { value: T -> block(value) }
            wrappers[block] = wrapper
            observe(owner, wrapper)
        }

        /** Removes an observer registered with observerSticky by the same lambda. */
        fun removeObserver(block: (T) -> Unit) {
            wrappers.remove(block)?.let { super.removeObserver(it) }
        }

        // LiveData itself removes the wrapper when the owner is destroyed. That call misses the
        // key lookup, so the else branch drops the wrapper from the map by identity before
        // delegating.
        override fun removeObserver(observer: Observer<in T>) {
            val wrapper = wrappers.remove(observer)
            if (wrapper != null) super.removeObserver(wrapper) else {
                wrappers.values.removeAll { it === observer }
                super.removeObserver(observer)
            }
        }

        private inner class VersionObserver(
            private val startVersion: Int,
            private val target: Observer<T>
        ) : Observer<T> {
            override fun onChanged(value: T) {
                if (version > startVersion) {
                    target.onChanged(value)
                }
            }
        }
    }
}
