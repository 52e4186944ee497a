/*
 * Plays a list of ad videos in a media3 PlayerView, using a player borrowed from ExoPlayerCache
 * under a tag. Three remembered states are shared with SimpleAdVideoMemoryCallbacks and
 * SimpleAdVideoReleasePlayer. shouldPlay is written by lifecycle events and memory trims.
 * exoPlayer holds the borrowed player and is reset to null when the player goes back to the cache.
 * hasListeners is set when the listener is attached. A LaunchedEffect borrows a player whenever
 * playing is wanted and none is held. While one is held, further effects attach the listener, load
 * the media items, set repeat mode and volume, and map shouldPlay onto playWhenReady. When the
 * first effect is disposed, its result unregisters everything and returns the player.
 */
package com.ys.vending.common.compose.common

import android.view.ViewGroup
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerView
import com.ys.logger.YsLog
import io.sanghun.compose.video.uri.VideoPlayerMediaItem

/** The media3 item of a compose-video item; asset and raw items have no storage path and are skipped. */
private fun VideoPlayerMediaItem.toMediaItem(): MediaItem? = when (this) {
    is VideoPlayerMediaItem.StorageMediaItem -> MediaItem.fromUri(storageUri)
    is VideoPlayerMediaItem.NetworkMediaItem -> MediaItem.fromUri(url)
    else -> null
}

/**
 * Plays the ad videos of [videoList] in a PlayerView without controls, on a player taken from
 * [ExoPlayerCache] under [tag] and given back when the view leaves the screen, the activity
 * stops, or memory runs low.
 *
 * [isNeedFullPlayComplete] plays the list once (the caller moves on at its end); otherwise the
 * list loops. [muted] plays without sound. [onVideoStartPlayed] is called when playback starts,
 * [onVideoEnd] when a once-through list has ended, [onAdClick] on a tap on the video.
 */
@Composable
fun SimpleAdVideo(
    videoList: List<VideoPlayerMediaItem>,
    isNeedFullPlayComplete: Boolean = false,
    muted: Boolean = false,
    onVideoStartPlayed: () -> Unit = {},
    onVideoEnd: () -> Unit = {},
    onAdClick: () -> Unit = {},
    tag: String,
) {
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current
    // Starts true, so the first composition borrows a player at once; pause, stop and the
    // UI-hidden trim set it to false.
    val shouldPlay: MutableState<Boolean> = remember { mutableStateOf(true) }
    // Null means no player is borrowed; both release paths set it back to null after returning the
    // player to the cache.
    val exoPlayer: MutableState<ExoPlayer?> = remember { mutableStateOf(null) }
    // Set true once the listener is attached; both release paths reset it to false.
    val hasListeners: MutableState<Boolean> = remember { mutableStateOf(false) }
    // rememberUpdatedState lets the listener, created only once, call the latest callbacks from
    // the caller instead of those from the first composition.
    val startPlayed by rememberUpdatedState(onVideoStartPlayed)
    val videoEnd by rememberUpdatedState(onVideoEnd)

    // Background / stop / low memory: stop playing or hand the player back to the cache.
    DisposableEffect(tag, lifecycleOwner) {
        val callback = SimpleAdVideoMemoryCallbacks(tag, shouldPlay, exoPlayer, hasListeners)
        // Pause and stop both turn playing off, and only resume turns it back on, so the video
        // stays paused until the screen is resumed again.
        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_RESUME -> shouldPlay.value = true
                Lifecycle.Event.ON_PAUSE, Lifecycle.Event.ON_STOP -> shouldPlay.value = false
                else -> {}
            }
        }
        // The low-memory and trim callbacks are registered on the context, and the observer on the
        // lifecycle; the result returned below undoes both.
        context.registerComponentCallbacks(callback)
        lifecycleOwner.lifecycle.addObserver(observer)
        // This result runs when tag or lifecycleOwner changes or the composable leaves. It
        // unregisters both and hands the player back to the cache under the tag.
        SimpleAdVideoReleasePlayer(
            context, callback, lifecycleOwner, observer, tag, exoPlayer, hasListeners
        )
    }

    // Remembered without keys, so removeListener in the effect below is given the same instance
    // that was added.
    val listener = remember {
        object : Player.Listener {
            override fun onIsPlayingChanged(isPlaying: Boolean) {
                if (isPlaying) startPlayed()
            }

            override fun onPlaybackStateChanged(playbackState: Int) {
                // Only reached with repeat off: the once-through list has finished.
                if (playbackState == Player.STATE_ENDED) {
                    YsLog.getInstance().d("AdVideo", "$tag 视频播放结束")
                    videoEnd()
                }
            }
        }
    }

    // Takes a player when none is held (first show, or after a low-memory release) and playing is wanted.
    LaunchedEffect(shouldPlay.value, exoPlayer.value) {
        // Turning shouldPlay off keeps the player and only pauses it below; a new player is
        // borrowed only after a release has cleared exoPlayer.
        if (shouldPlay.value && exoPlayer.value == null) {
            exoPlayer.value = ExoPlayerCache.acquire(tag, context)
        }
    }

    // The effects below exist only while a player is held. When exoPlayer becomes null they leave
    // composition, and onDispose removes the listener from the old player.
    val player = exoPlayer.value
    if (player != null) {
        DisposableEffect(player) {
            player.addListener(listener)
            hasListeners.value = true
            onDispose { player.removeListener(listener) }
        }
        // Keyed on player and videoList, so a new list or a newly borrowed player reloads the
        // items and prepares again.
        LaunchedEffect(player, videoList) {
            // Entries that are neither storage nor network items map to null and are dropped: a
            // list with one asset item out of 3 sets 2 items.
            val items = videoList.mapNotNull { it.toMediaItem() }
            YsLog.getInstance().d("AdVideo", "$tag 设置视频 ${items.size} 个")
            player.setMediaItems(items)
            player.prepare()
        }
        LaunchedEffect(player, isNeedFullPlayComplete, muted) {
            player.repeatMode = if (isNeedFullPlayComplete) Player.REPEAT_MODE_OFF else Player.REPEAT_MODE_ALL
            // Volume 0f silences the player without stopping playback; 1f is full player volume.
            player.volume = if (muted) 0f else 1f
        }
        LaunchedEffect(player, shouldPlay.value) {
            // Following shouldPlay pauses playback on stop or background while keeping the player
            // and its position.
            player.playWhenReady = shouldPlay.value
        }
    }

    Box(modifier = Modifier.fillMaxSize()) {
        // factory builds the view once. update runs again on recompositions that read exoPlayer,
        // so a newly borrowed player is attached and a null detaches the view.
        AndroidView(
            modifier = Modifier.fillMaxSize(),
            factory = { ctx ->
                PlayerView(ctx).apply {
                    useController = false
                    resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT
                    layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                }
            },
            update = { view -> view.player = exoPlayer.value }
        )
        // Taps go to the ad, not to the player view.
        Box(
            modifier = Modifier
                .matchParentSize()
                .clickable(interactionSource = null, indication = null) { onAdClick() }
        )
    }
}

/**
 * Stand-by screen form: [playOnce] plays [videoItems] once, [click] is the tap on the video,
 * [adIdentifier] keys the cached player.
 */
@Composable
fun SimpleAdVideo(
    videoItems: List<VideoPlayerMediaItem>,
    playOnce: Boolean = false,
    muted: Boolean = false,
    onVideoEnd: () -> Unit = {},
    click: () -> Unit = {},
    adIdentifier: String,
) {
    // Maps the stand-by names onto the main overload; onVideoStartPlayed keeps its empty default.
    SimpleAdVideo(
        videoList = videoItems,
        isNeedFullPlayComplete = playOnce,
        muted = muted,
        onVideoEnd = onVideoEnd,
        onAdClick = click,
        tag = adIdentifier
    )
}
