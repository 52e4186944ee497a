/*
 * Shows one remote main ad at a time, using the sorted material list and current index that
 * ShopViewModel exposes as lifecycle-aware state. If the list is empty or the index points past
 * it, the local MainAd is shown instead. Otherwise the material's type picks the renderer: 0 reads
 * text from its file, 1 and 3 show an image, and 2 plays a video. A timer keyed on index, type and
 * duration calls playNextMainAd after the material's duration, and the ViewModel's new index then
 * recomposes this function with the next item.
 */
package com.ys.vending.common.compose.common

import android.net.Uri
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.ys.languagelibrary.logger.YsLog
import com.ys.vending.common.viewmodel.ShopViewModel
import io.sanghun.compose.video.uri.VideoPlayerMediaItem
import java.io.File
import kotlinx.coroutines.delay

@Composable
fun RemoteMainAd(
    model: ShopViewModel = viewModel()
) {
    // 从ViewModel获取远程素材列表和当前索引
    val sortedMainAds by model.sortedMainAds.collectAsStateWithLifecycle()
    val currentIndex by model.currentMainAdIndex.collectAsStateWithLifecycle()
    
    // 素材列表变化时，确保索引有效
    LaunchedEffect(sortedMainAds) {
        // This runs whenever the list itself changes and resets only an index that falls outside
        // it. For example, index 4 with a new list of 3 items becomes 0, while index 1 stays 1.
        if (sortedMainAds.isNotEmpty() && (currentIndex !in sortedMainAds.indices)) {
            // 如果当前索引无效，重置为0（从第一个远程素材开始）
            model.currentMainAdIndex.value = 0
            YsLog.getInstance().d("RemoteMainAd", "素材加载完成，初始化索引为 0")
        }
    }
    
    // 如果没有远程素材，兜底到本地主广告
    if (sortedMainAds.isEmpty()) {
        MainAd(model)
        return
    }
    
    // 获取当前要播放的素材
    val currentMaterial = remember(currentIndex, sortedMainAds) {
        // getOrNull gives null instead of throwing for an out-of-range index. This can happen
        // during the composition before the effect above has reset the index.
        sortedMainAds.getOrNull(currentIndex)
    }
    
    // 如果当前索引无效，兜底到本地主广告
    if (currentMaterial == null) {
        MainAd(model)
        return
    }
    
    // 打印当前播放的广告信息
    YsLog.getInstance().d("RemoteMainAd","播放主广告[${currentIndex + 1}/${sortedMainAds.size}]: sort=${currentMaterial.sort}, type=${currentMaterial.type}, duration=${currentMaterial.duration}s")
    
    // 只有一个视频素材时循环播放，其余情况不循环
    val enableLoop = remember(currentIndex, sortedMainAds) {
        // Looping needs exactly one material, and it must be a video (type 2). A single image, or
        // any list of two or more, gets false. This flag only changes how the video branch below
        // is played.
        if (sortedMainAds.size == 1 && sortedMainAds[0].type == 2) {
            YsLog.getInstance().d("RemoteMainAd","只有一个视频素材，设置为循环播放")
            true
        } else {
            val isLastOfMultioleMaterials = currentIndex == sortedMainAds.size - 1
            if (isLastOfMultioleMaterials) {
                YsLog.getInstance().d("RemoteMainAd","当前是最后一个素材，不循环播放")
            } else {
                YsLog.getInstance().d("RemoteMainAd","有多个素材，不循环播放")
            }
        false
        }
    }
    
    // 根据素材类型渲染不同的广告组件
    when (currentMaterial.type) {
        0 -> {
            // 文本类型 - 将localPath读取后作为文本内容显示
            val textContent = remember(currentMaterial.localPath) {
                try {
                    // The whole file becomes one string. Any failure, such as a missing file, is
                    // logged and yields an empty string, which sends the branch to the one-second
                    // skip.
                    File(currentMaterial.localPath).readText()
                } catch (e: Throwable) {
                    YsLog.getInstance().e("RemoteMainAd","读取文本失败: ${e.message}")
                    ""
                }
            }
            if (textContent.isNotEmpty()) {
                TextAdCarousel(
                    textList = listOf(textContent),
                    playFinish = {
                        YsLog.getInstance().d("RemoteMainAd","文本广告轮播完成，等待切换")
                    },
                    onTextClick = {
                        YsLog.getInstance().d("RemoteMainAd","文本广告点击")
                    }
                )
            } else {
                // 文本为空，稍后跳过
                LaunchedEffect(Unit) {
                    // This effect is keyed on Unit, so it runs once each time the empty-text
                    // branch enters composition. It is cancelled if the branch leaves composition
                    // first.
                    delay(1000)
                    model.playNextMainAd()
                }
            }
        }
        1, 3 -> {
            // 图片/SVG类型
            val carouselItem = remember(currentMaterial) {
                // The carousel gets a one-item list, and the material's duration is passed
                // alongside it in a matching one-item list.
                CarouselItem(
                    id = currentMaterial.sort,
                    resId = -1, // 使用本地路径
                    path = currentMaterial.localPath
                )
            }
            // The existence and readability check is remembered per path. It runs once for each
            // new localPath, not on every recomposition.
            val isFileValid = remember(currentMaterial.localPath) {
                val file = File(currentMaterial.localPath)
                file.exists() && file.canRead()
            }
            if (isFileValid) {
                OnlineHorizontalPagerCarouselBase(
                    modifier = Modifier.fillMaxSize(),
                    list = listOf(carouselItem),
                    materialDurations = listOf(currentMaterial.duration),
                    scale = ContentScale.Crop,
                    playFinish = {
                        YsLog.getInstance().d("RemoteMainAd","图片广告轮播完成，等待切换")
                    },
                shouldStopAfterCycle = false,
                onItemClick = {
                    YsLog.getInstance().d("RemoteMainAd","图片广告点击")
                }
                )
            } else {
                // 文件无效，自动跳过
                LaunchedEffect(Unit) {
                    YsLog.getInstance().w("RemoteMainAd","图片文件无效: ${currentMaterial.localPath}, 自动跳过")
                    delay(1000)
                    model.playNextMainAd()
                }
            }
        }
        2 -> {
            // 视频类型
            val videoPlayerItem = remember(currentMaterial.localPath) {
                VideoPlayerMediaItem.StorageMediaItem(
                    storageUri = Uri.parse(currentMaterial.localPath)
                )
            }
            val isFileValid = remember(currentMaterial.localPath) {
                val file = File(currentMaterial.localPath)
                file.exists() && file.canRead()
            }
            // 文件无效时不显示视频
            if (isFileValid) {
                // isNeedFullPlayComplete is the inverse of enableLoop. A lone looping video passes
                // false, and every other video passes true.
                SimpleAdVideo(
                    videoList = listOf(videoPlayerItem),
                    isNeedFullPlayComplete = !enableLoop,
                    onVideoStartPlayed = {
                        // 视频开始播放
                    },
                    onAdClick = {
                        YsLog.getInstance().d("RemoteMainAd","视频广告点击")
                    },
                    tag = "online_main"
                )
            }
        }
        else -> {
            // 未知类型，不渲染
        }
    }
    
    // 为每个素材设置定时器，在duration秒后切换
    LaunchedEffect(currentIndex, currentMaterial.type, currentMaterial.duration) {
        YsLog.getInstance().d("RemoteMainAd","素材(type=${currentMaterial.type})，等待${currentMaterial.duration}秒后切换")
        // Duration is in seconds, so 15 becomes a delay of 15000 ms. A change of index, type or
        // duration cancels this wait and starts a new one for the new material.
        delay(currentMaterial.duration * 1000L)
        model.playNextMainAd()
    }
}
