/*
 * Plays the given video list in a VideoPlayer that fills the width, is capped at
 * ShopViewModel.adHeight dp, autoplays at half volume and has every controller button hidden. The
 * repeat mode depends on whether ShopViewModel holds a main image ad. The playFinish callback is
 * attached through a Player.Listener that watches for the ended state. The listener setup is
 * remembered per playFinish instance, so a new callback builds a new setup block.
 */
package com.ys.vending.common.compose.common

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.analytics.AnalyticsListener
import com.ys.vending.common.viewmodel.ShopViewModel
import io.sanghun.compose.video.RepeatMode
import io.sanghun.compose.video.VideoPlayer
import io.sanghun.compose.video.controller.VideoPlayerControllerConfig
import io.sanghun.compose.video.uri.VideoPlayerMediaItem

/**
 * 视频广告
 */
@Composable
fun AdVideo(items: List<VideoPlayerMediaItem>, playFinish: (() -> Unit)? = null) {

    // When an image ad is present, the list plays only once so the player can reach its ended
    // state. Otherwise the list loops.
    val showImgAd = ShopViewModel.getInstance().mainImgAd.isNotEmpty()

    var mode = RepeatMode.ALL

    if (showImgAd)
        mode = RepeatMode.NONE

    val config = VideoPlayerControllerConfig(
        showSpeedAndPitchOverlay = false,//播放器设置-----速度 0.5X 1X 1.5X 2X ^
        showSubtitleButton = false,//播放器设置-----字幕 关
        showCurrentTimeAndTotalTime = false,//播放器设置-----视频时间0:0
        showBufferingProgress = false,//播放器设置-----缓冲进度
        showForwardIncrementButton = false,//播放器设置-----快进按钮
        showBackwardIncrementButton = false,//播放器设置----后退按钮
        showBackTrackButton = false,//播放器设置----返回按钮
        showRepeatModeButton = false,//播放器设置----重复模式
        controllerShowTimeMilliSeconds = 5_000,
        controllerAutoShow = true,
        showFullScreenButton = false,
        showNextTrackButton = false,
    )

    // The maximum height is read from the view model on every recomposition, so a change to
    // adHeight limits the player height on the next redraw.
    VideoPlayer(
        modifier = Modifier
            .fillMaxWidth()
            .sizeIn(maxHeight = ShopViewModel.getInstance().adHeight.dp),
        mediaItems = items,// 视频路径集合
        handleLifecycle = true,//直接在公共代码中玩视频不需要改
        autoPlay = true,//设置自动播放视频:是
        usePlayerController = false,//设置自动悬浮UI播放器:否
        enablePip = true,// 画中画:是
        controllerConfig = config,
        volume = 0.5f,//播放音量 0-1f
        repeatMode = mode,
        handleAudioFocus = true,
        onCurrentTimeChanged = { },
        playerInstance = remember<ExoPlayer.() -> Unit>(playFinish) {
            {
                addAnalyticsListener(object : AnalyticsListener {})

                addListener(object : Player.Listener {

                    override fun onPlaybackStateChanged(playbackState: Int) {
                        super.onPlaybackStateChanged(playbackState)
                        // Under RepeatMode.ALL the player keeps looping and does not report
                        // STATE_ENDED. So playFinish runs only in the single-pass mode chosen
                        // above.
                        if (playbackState == Player.STATE_ENDED) {
                            playFinish?.invoke()
                        }
                    }
                })
            }
        }
    )
}
