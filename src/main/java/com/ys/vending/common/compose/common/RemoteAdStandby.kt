/*
 * Shows the standby advertisement by playing one item at a time from the view model's sorted
 * standby list, chosen by the view model's current index. A text, image or video player is picked
 * by the item's type code. A timed effect calls playNextStandbyAd after the item's duration, and
 * unreadable items are skipped after one second. An empty list or an index outside the list falls
 * back to AdStandby. A tap cancels; a tap on the media also speaks a welcome message when voice
 * prompts are on.
 */
package com.ys.vending.common.compose.common

import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.compose.viewModel
import com.ys.logger.YsLog
import com.ys.res.R
import com.ys.service.YsServiceManager
import com.ys.service.config.YsDataManager
import com.ys.vending.common.compose.dialog.AdStandby
import com.ys.vending.common.viewmodel.ShopViewModel
import io.sanghun.compose.video.uri.VideoPlayerMediaItem
import java.io.File
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 远程待机广告（支持多个图片/视频轮播）
 * 
 * 播放规则：
 * 1. 如果只有一个视频素材，设置为循环播放
 * 2. 如果有多个素材，按顺序播放，不循环
 * 3. 按照 sort 排序好的列表，依次播放
 * 
 * @param model ViewModel
 * @param cancel 取消回调
 */
@Composable
fun RemoteAdStandby(
    model: ShopViewModel = viewModel(),
    cancel: () -> Unit
) {
    // Both values are read once on first composition, so later changes to the full-screen setting
    // or to adPositionY do not move an advert that is already showing.
    val fullScreen = remember { mutableStateOf(YsDataManager.standbyAdsDisplayedFullScreen) }
    val adPositionY = remember { mutableIntStateOf(ShopViewModel.instance.adPositionY.intValue) }
    
    // ✅ 获取排序后的广告素材列表和当前索引
    val sortedAds by model.sortedStandbyAds.collectAsStateWithLifecycle()
    // The index is owned by the view model, and playNextStandbyAd moves it, so this composable
    // only reads it, except for the reset below.
    val currentIndex by model.currentStandbyAdIndex.collectAsStateWithLifecycle()
    
    // ✅ 当素材列表加载完成时，初始化索引
    LaunchedEffect(sortedAds) {
        // Runs whenever the list changes: with 3 items, an index of -1 or 5 is reset to 0, while
        // an index of 2 is kept.
        if (sortedAds.isNotEmpty() && (currentIndex < 0 || currentIndex >= sortedAds.size)) {
            // 如果索引无效，重置为 0
            model.currentStandbyAdIndex.value = 0
            YsLog.instance.d("RemoteAdStandby", "素材加载完成，初始化索引为 0")
        }
    }
    
    // ✅ 如果没有素材列表，使用默认广告
    if (sortedAds.isEmpty()) {
        // The early return means no player or timer is composed while the list is empty.
        AdStandby({ cancel.invoke() })
        return
    }
    
    // ✅ 获取当前素材（确保索引有效）
    val currentStandbyAd = remember(currentIndex, sortedAds) {
        // getOrNull gives null for an out-of-range index, such as before the reset above has taken
        // effect, so the default advert shows until the index is valid.
        sortedAds.getOrNull(currentIndex)
    }
    
    // ✅ 如果当前索引无效，使用默认广告
    if (currentStandbyAd == null) {
        AdStandby({ cancel.invoke() })
        return
    }
    
    // This log is written on every recomposition, not once per item.
    YsLog.instance.d("RemoteAdStandby", "播放待机广告[${currentIndex + 1}/${sortedAds.size}]: sort=${currentStandbyAd.sort}, type=${currentStandbyAd.type}, duration=${currentStandbyAd.duration}s")
    
    // 根据素材数量决定是否循环
    val shouldLoop = remember(currentIndex, sortedAds) {
        // Loops only when the list holds exactly one item and it is a video (type 2): a single
        // image gives false, as does any list of two or more items.
        if (sortedAds.size == 1 && sortedAds[0].type == 2) {
            // 只有一个视频素材，设置为循环
            YsLog.instance.d("RemoteAdStandby", "只有一个视频素材，设置为循环播放")
            true
        } else {
            // 有多个素材，不循环
            if (currentIndex == sortedAds.size - 1) {
                YsLog.instance.d("RemoteAdStandby", "当前是最后一个素材，不循环播放")
            } else {
                YsLog.instance.d("RemoteAdStandby", "有多个素材，不循环播放")
            }
            // Both branches return false; the last-item check only changes the log text.
            false
        }
    }
    
    // 点击广告时，若开启语音提示则播报欢迎语
    fun speakWelcomeMessage() {
        // When the configured welcome text is empty, the placeholder string resource is spoken
        // instead; it is launched in viewModelScope so speech is not tied to this composable,
        // which cancel may remove at once.
        if (YsDataManager.voicePrompt) {
            val sloganStr = YsDataManager.welcomeMessageSetting.ifEmpty {
                YsServiceManager.instance.getString(
                    R.string.bg_welcome_message_settings_placeholder
                )
            }
            model.viewModelScope.launch {
                model.speak(sloganStr)
            }
        }
    }
    
    Column(
        Modifier
            .fillMaxSize()
            .background(Color.White)
            .clickable { cancel.invoke() }
    ) {
        // Pushes the content down by adPositionY dp unless full-screen is on; for example, 200
        // gives a 200 dp gap.
        Spacer(Modifier.height(if (fullScreen.value) 0.dp else adPositionY.intValue.dp))
        
        // ✅ 根据当前素材类型播放内容
        when (currentStandbyAd.type) {
            // Type codes as used here: 0 text file, 1 and 3 images, 2 video; any other code draws
            // nothing, but the duration timer below still advances.
            0 -> { // 文本
                // ✅ 读取本地文本文件
                val text = remember(currentStandbyAd.localPath) {
                    try {
                        // Any read failure becomes an empty string, which sends this item down the
                        // skip branch.
                        File(currentStandbyAd.localPath).readText()
                    } catch (e: Throwable) {
                        YsLog.instance.e("RemoteAdStandby", "读取文本失败: ${e.message}")
                        ""
                    }
                }
                
                if (text.isNotEmpty()) {
                    // ✅ 使用TextAdCarousel播放文本
                    TextAdCarousel(
                        textList = listOf(text),
                        playFinish = {
                            YsLog.instance.d("RemoteAdStandby", "文本广告轮播完成，等待切换")
                        },
                        onTextClick = {
                            speakWelcomeMessage()
                            cancel.invoke()
                        }
                    )
                } else {
                    // 文本无效，跳过到下一个素材
                    LaunchedEffect(Unit) {
                        // Keyed on Unit, so this skip runs once each time the branch enters
                        // composition, independently of the duration timer below.
                        delay(1000)
                        model.playNextStandbyAd()
                    }
                }
            }
            
            1, 3 -> { // 图片 (1-JPG, 3-GIF)
                // ✅ 直接使用本地路径
                val carouselItem = remember(currentStandbyAd) {
                    // The item's sort value serves as the carousel id, and resId -1 marks that the
                    // path, not a resource, is shown.
                    CarouselItem(
                        id = currentStandbyAd.sort,
                        resId = -1,
                        path = currentStandbyAd.localPath
                    )
                }
                
                // Checked once per path; a file deleted later is not detected until the path
                // changes.
                val isImageValid = remember(currentStandbyAd.localPath) {
                    val imageFile = File(currentStandbyAd.localPath)
                    imageFile.exists() && imageFile.canRead()
                }
                
                if (isImageValid) {
                    // ✅ 使用 OnlineHorizontalPagerCarouselBase，只播放当前一个素材
                    // 使用素材的 duration 来控制显示时长
                    OnlineHorizontalPagerCarouselBase(
                        modifier = Modifier.fillMaxSize(),
                        list = listOf(carouselItem),
                        materialDurations = listOf(currentStandbyAd.duration),
                        scale = ContentScale.Crop,
                        playFinish = {
                            YsLog.instance.d("RemoteAdStandby", "图片广告轮播完成，等待切换")
                        },
                        onItemClick = {
                            speakWelcomeMessage()
                            cancel.invoke()
                        }
                    )
                } else {
                    // ✅ 如果图片文件无效，跳过到下一个素材
                    LaunchedEffect(Unit) {
                        YsLog.instance.w("RemoteAdStandby", "图片文件无效: ${currentStandbyAd.localPath}, 自动跳过")
                        delay(1000)
                        model.playNextStandbyAd()
                    }
                }
            }
            
            2 -> { // 视频 (MP4)
                // ✅ 直接使用本地路径
                val videoUri = remember(currentStandbyAd.localPath) {
                    // The stored local path is parsed directly as the storage URI.
                    VideoPlayerMediaItem.StorageMediaItem(
                        storageUri = Uri.parse(currentStandbyAd.localPath)
                    )
                }
                
                val isVideoValid = remember(currentStandbyAd.localPath) {
                    val videoFile = File(currentStandbyAd.localPath)
                    videoFile.exists() && videoFile.canRead()
                }
                
                if (isVideoValid) {
                    // ✅ 使用 SimpleAdVideo 播放视频
                    SimpleAdVideo(
                        videoItems = listOf(videoUri),
                        playOnce = !shouldLoop, // 如果只有一个视频，循环播放；否则播放一次
                        muted = true, // 静音
                        onVideoEnd = {
                        },
                        click = {
                            // 视频广告点击
                            speakWelcomeMessage()
                            cancel.invoke()
                        },
                        adIdentifier = "online_standby"
                    )
                } else {
                    // ✅ 如果视频文件无效，跳过到下一个素材
                    LaunchedEffect(Unit) {
                        YsLog.instance.w("RemoteAdStandby", "视频文件无效: ${currentStandbyAd.localPath}, 自动跳过")
                        delay(1000)
                        model.playNextStandbyAd()
                    }
                }
            }
            
            else -> {}
        }
        
        // ✅ 使用素材中的 duration 字段来控制播放时长，到时后切换到下一个素材
        LaunchedEffect(currentIndex, currentStandbyAd.type, currentStandbyAd.duration) {
            // duration 单位是秒，需要转换为毫秒
            YsLog.instance.d("RemoteAdStandby", "素材(type=${currentStandbyAd.type})，等待${currentStandbyAd.duration}秒后切换")
            // Duration is in seconds: 5 becomes a 5000 ms wait. The effect restarts only when the
            // index, type or duration changes, so a call that leaves all three unchanged starts no
            // new timer.
            delay(currentStandbyAd.duration * 1000L)
            model.playNextStandbyAd()
        }
    }
}
