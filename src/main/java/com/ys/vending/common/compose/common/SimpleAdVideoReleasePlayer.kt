/*
 * The cleanup result of SimpleAdVideo's lifecycle effect. It undoes both registrations made there
 * (the memory callbacks on the context and the observer on the lifecycle), then returns the
 * borrowed player to ExoPlayerCache under adType. Finally it clears the shared player and listener
 * states. The states are the same objects SimpleAdVideoMemoryCallbacks writes, so whichever
 * release runs first leaves a null player for the other.
 */
package com.ys.vending.common.compose.common

import android.content.Context
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.media3.exoplayer.ExoPlayer
import com.ys.logger.YsLog

class SimpleAdVideoReleasePlayer(

    private val context: Context,

    private val callback: SimpleAdVideoMemoryCallbacks,

    private val lifecycleOwner: LifecycleOwner,

    private val observer: LifecycleEventObserver,

    private val adType: String,

    private val exoPlayer: MutableState<ExoPlayer?>,

    private val hasListeners: MutableState<Boolean>

) : DisposableEffectResult {

    override fun dispose() {

        // Unregister the callbacks first so a late low-memory call cannot release the same player
        // twice.
        context.unregisterComponentCallbacks(callback)

        // Removing the observer stops later lifecycle events from writing shouldPlay after
        // disposal.
        lifecycleOwner.lifecycle.removeObserver(observer)

        // 归还播放器到缓存

        YsLog.getInstance().d("AdVideo", "$adType 组件销毁，释放播放器资源到缓存")

        // The release order matches onLowMemory: return the player to the cache, then clear the
        // state.
        exoPlayer.value?.let { player ->

            ExoPlayerCache.release(adType, player)

        }

        // If the composable stays while its tag changes, a null player makes the acquire effect
        // borrow a new one under the new tag.
        exoPlayer.value = null

        // Resetting this flag makes listeners attach again to whatever player is obtained next.
        hasListeners.value = false

    }
}
