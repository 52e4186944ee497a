/*
 * Keeps up to three idle ExoPlayer instances keyed by string, so callers can reuse a player
 * instead of building a new one. acquire takes a player out of the pool, and release either
 * returns it to the pool or frees it.
 */
package com.ys.vending.common.compose.common

import android.content.Context
import androidx.media3.exoplayer.ExoPlayer
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

object ExoPlayerCache {
    private val cache = ConcurrentHashMap<String, ExoPlayer>()
    private val lock = ReentrantLock()

    fun acquire(key: String, context: Context): ExoPlayer {
        // Removing the entry hands each pooled player to only one caller; a missing key builds a
        // fresh player.
        return cache.remove(key) ?: ExoPlayer.Builder(context).build()
    }

    // 최대 3개까지 공유 풀에 저장
    private const val MAX_POOL_SIZE = 3

    fun release(key: String, player: ExoPlayer) {
        lock.withLock {
            if (cache.size < MAX_POOL_SIZE) {
                player.stop()
                player.clearMediaItems()
                cache[key] = player
            } else {
                player.release()
            }
        }
    }

    fun releaseAll() {
        lock.withLock {
            for (player in cache.values) {
                player.release()
            }
            cache.clear()
        }
    }
}
