/*
 * System memory callbacks for SimpleAdVideo, writing into the same remembered states the
 * composable reads. A trim at the UI-hidden level only sets shouldPlay to false, which pauses
 * playback. Low memory returns the borrowed player to ExoPlayerCache under adType and clears
 * exoPlayer and hasListeners. SimpleAdVideo's acquire effect then borrows a fresh player once
 * shouldPlay is true.
 */
package com.ys.vending.common.compose.common

import android.content.ComponentCallbacks2
import androidx.compose.runtime.MutableState
import androidx.media3.exoplayer.ExoPlayer
import com.ys.logger.YsLog

class SimpleAdVideoMemoryCallbacks internal constructor(

    private val adType: String,

    private val shouldPlayDelegate: MutableState<Boolean>,

    private val exoPlayer: MutableState<ExoPlayer?>,

    private val hasListeners: MutableState<Boolean>

) : ComponentCallbacks2 {

    override fun onTrimMemory(level: Int) {

        // Only the UI-hidden level pauses playback; other trim levels keep the player and its
        // state.
        if (level == ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {

            // 应用进入后台，停止播放

            shouldPlayDelegate.value = false

            YsLog.getInstance().d("AdVideo", "$adType 检测到应用进入后台，设置shouldPlay=false")

        }

    }

    override fun onConfigurationChanged(newConfig: android.content.res.Configuration) {
        // 忽略配置变化
    }

    override fun onLowMemory() {

        // 内存不足时释放播放器资源

        YsLog.getInstance().d("AdVideo", "$adType 内存不足，释放播放器资源")

        // The player goes back to the cache by ad type rather than being dropped, so it can be
        // reused.
        exoPlayer.value?.let { player ->

            ExoPlayerCache.release(adType, player)

        }

        // Clearing the state after release keeps later code from touching a player the cache now
        // holds.
        exoPlayer.value = null

        // Cleared together with the player, so the flag never claims listeners on a player this
        // view no longer holds.
        hasListeners.value = false

    }
}
