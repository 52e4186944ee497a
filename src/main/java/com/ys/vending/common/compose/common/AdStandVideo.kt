/*
 * Plays a list of standby ad videos full screen with a mostly hidden controller, reports a
 * finished playlist through playFinish and reports taps through onClick. The repeat mode depends
 * on the shop view model's standby ad list. A listener attached to the player instance turns
 * playback-state and video-size events into callbacks and state.
 */
package com.ys.vending.common.compose.common

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.media3.common.Player
import androidx.media3.common.VideoSize
import androidx.media3.exoplayer.analytics.AnalyticsListener
import com.ys.vending.common.viewmodel.ShopViewModel
import io.sanghun.compose.video.RepeatMode
import io.sanghun.compose.video.VideoPlayer
import io.sanghun.compose.video.controller.VideoPlayerControllerConfig
import io.sanghun.compose.video.uri.VideoPlayerMediaItem

@Composable
fun AdStandbyVideo (
    items: List<VideoPlayerMediaItem>,
    playFinish:  (() -> Unit)? = null,
    onClick : (() -> Unit)? = null
) {
    // This is read again on each recomposition. With an empty standby ad list the playlist loops
    // forever; otherwise it plays once, so the player can reach the ended state that triggers
    // playFinish.
    val mLoop = if(ShopViewModel.getInstance().standAdList.isEmpty()) RepeatMode.ALL else RepeatMode.NONE
    // Kept across recompositions, starting at 16:9 until the player reports a real size.
    val videoAspectRatio = remember { mutableFloatStateOf(16f / 9f) }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .clickable {
                // The whole surface is clickable; with no onClick given, a tap does nothing.
                onClick?.invoke() // Handle the click event
            },
        contentAlignment = Alignment.TopStart,
    ) {

        // Starts playing at half volume as soon as it is composed, pauses and resumes with the
        // lifecycle, and hides the controller five seconds after it appears.
        VideoPlayer(
            mediaItems = items,
            modifier = Modifier.fillMaxSize(),
            volume = 0.5f,
            usePlayerController = true,
            autoPlay = true,
            enablePip = false,
            handleLifecycle = true,
            repeatMode = mLoop,
            controllerConfig = VideoPlayerControllerConfig(
                showSpeedAndPitchOverlay = false,
                showSubtitleButton = false,
                showCurrentTimeAndTotalTime = false,
                showBufferingProgress = false,
                showForwardIncrementButton = false,
                showBackwardIncrementButton = false,
                showBackTrackButton = false,
                showNextTrackButton = false,
                showRepeatModeButton = false,
                controllerShowTimeMilliSeconds = 5_000,
                controllerAutoShow = true,
                showFullScreenButton = false,
            ),
            onCurrentTimeChanged = {},
            playerInstance = {
                addAnalyticsListener(
                    object : AnalyticsListener {},
                )
                addListener(object : Player.Listener {
                    override fun onPlaybackStateChanged(playbackState: Int) {
                        super.onPlaybackStateChanged(playbackState)
                        // Fires when the last item finishes; with RepeatMode.ALL the player loops
                        // instead, so this is reached only in the NONE case.
                        if (playbackState == Player.STATE_ENDED) {
                            playFinish?.invoke()
                        }
                    }

                    override fun onVideoSizeChanged(videoSize: VideoSize) {
                        super.onVideoSizeChanged(videoSize)
                        // Update aspect ratio based on video size
                        val width = videoSize.width
                        val height = videoSize.height
                        println("MainAd AdStandVideo width: $width, height: $height")
                        // Skips a zero height to avoid dividing by zero; a 1920 by 1080 video
                        // gives 1920 / 1080 ≈ 1.78.
                        if (height != 0) {
                            videoAspectRatio.floatValue = width.toFloat() / height.toFloat()
                        }
                    }
                })

            }
        )
    }
}
