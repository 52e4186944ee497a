/*
 * Shows a list of images in a horizontal pager that advances on its own timer. The first
 * composable waits one global interval from YsDataManager.playingPicInterval between pages; the
 * second waits each page's own seconds from materialDurations. In both, a shouldStopCarousel flag
 * controls the auto-play effect. When shouldStopAfterCycle is set, the loop stops instead of
 * wrapping to page 0: it calls playFinish, turns off user scrolling and keeps the pager on the
 * last page. A separate effect clears the flag and returns to page 0 whenever the list or its keys
 * change.
 */
package com.ys.vending.common.compose.common

import android.text.TextUtils
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import com.ys.res.R
import com.ys.service.config.YsDataManager
import kotlinx.coroutines.delay

@Composable
@OptIn(ExperimentalFoundationApi::class)
fun HorizontalPagerCarouselBase(
    modifier: Modifier,
    list: List<CarouselItem> = listOf(CarouselItem(0, R.mipmap.img_ad_top)),
    scale:ContentScale= ContentScale.FillWidth,
    itemWidth:Int=LocalConfiguration.current.screenWidthDp,
    playFinish:(()->Unit)?=null,
    userScrollEnabled:Boolean=false,
    onItemClick:(item:CarouselItem)->Unit={},
    shouldStopAfterCycle:Boolean=true, // 播放完一轮后是否停止
    ) {
    //轮播状态
    val pagerState = rememberPagerState(0) {
        // The page count is read from list when the pager asks for it, so a longer or shorter list
        // changes the number of pages.
        list.size
    }

    // 添加播放完成监听
    var currentCycleCount by remember { mutableIntStateOf(0) }
    // This flag is a key of the auto-play effect. Setting it to true restarts that effect, which
    // then returns at once through the early exit below.
    var shouldStopCarousel by remember { mutableStateOf(false) }

    //开启轮播
    LaunchedEffect(pagerState,list.size,shouldStopCarousel,shouldStopAfterCycle) {
        // With an empty list or a stopped carousel, no loop runs, so the pager stays on its
        // current page.
        if (list.isEmpty() || shouldStopCarousel) return@LaunchedEffect
        while (true) {
            // Converts the interval from seconds to milliseconds, for example 5 becomes 5000 ms.
            // Each wait comes before the page change, so every page is shown for the full
            // interval.
            delay(YsDataManager.playingPicInterval.toInt() * 1000L)
            if (shouldStopCarousel) break
            
            val currentPage = pagerState.currentPage
            // Wraps around. With 3 items the pages go 0, 1, 2, and after 2 the next page is 0.
            val nextPage = if (currentPage == list.size - 1) 0 else currentPage + 1
            
            // 如果设置了播放完一轮后停止，且即将回到第一页，则停止
            if (shouldStopAfterCycle && nextPage == 0) {
                currentCycleCount++
                shouldStopCarousel = true
                playFinish?.invoke()
                break
            }
            
            // This branch runs only when shouldStopAfterCycle is false, because otherwise the wrap
            // to page 0 already broke out of the loop above.
            if (currentPage == list.size - 1) {
                // 从末页到首页，使用快速滚动
                pagerState.scrollToPage(0)
                currentCycleCount++
            } else {
                // 其他页面切换，使用平滑滑动
                pagerState.animateScrollToPage(
                    page = nextPage,
                    pageOffsetFraction = 0f,
                    animationSpec = tween(
                        durationMillis = 500,
                        easing = FastOutSlowInEasing
                    )
                )
            }
        }
    }
    
    // 当 list 变化时，重置状态
    LaunchedEffect(list,shouldStopAfterCycle) {
        // Clearing the flag changes a key of the auto-play effect, which restarts the timer from
        // the beginning for the new list.
        shouldStopCarousel = false
        if (pagerState.currentPage != 0) {
            pagerState.scrollToPage(0)
        }
    }
    
    // 计算是否应该禁用滑动（播放完成后禁用）
    val shouldDisableScroll = shouldStopCarousel

    HorizontalPager(state = pagerState, modifier = modifier
        .fillMaxWidth()
        .clickable {
           // The click covers the whole pager and reports whatever page is current. It does
           // nothing if the list has shrunk below that index.
           list.getOrNull(pagerState.currentPage)?.let { onItemClick.invoke(it) }
        }, pageSpacing = 0.dp,
        userScrollEnabled = userScrollEnabled && !shouldDisableScroll
    ) {
        // Guards against a page index that lies past the end of a list which has just shrunk.
        val item = list.getOrNull(it) ?: return@HorizontalPager
        Box(modifier = Modifier
            .fillMaxWidth()
            .width(itemWidth.dp)){
            // A null or empty path falls back to the bundled resource id; otherwise the path is
            // loaded.
            AsyncImage(
                model = if (TextUtils.isEmpty(item.path)) item.resId else item.path,
                contentDescription = "",
                modifier = Modifier
                    .fillMaxSize()
                    .scale(1.05f, 1f),
                contentScale = scale
            )
        }
    }
    
    // 如果播放完成，禁用滑动并确保停留在最后一页
    if (shouldStopCarousel) {
        // The Unit key makes this run once each time the stopped block enters composition.
        LaunchedEffect(Unit) {
            // 确保停留在最后一页
            if (pagerState.currentPage != list.size - 1) {
                pagerState.scrollToPage(list.size - 1)
            }
        }
    }
}

/**
 * 在线物料轮播组件：轮播间隔使用每个物料自己的 duration（秒），缺失时使用全局间隔。
 *
 * - [materialDurations]：与 [list] 顺序一一对应
 * - 其余参数与 [HorizontalPagerCarouselBase] 保持一致
 */
@Composable
@OptIn(ExperimentalFoundationApi::class)
fun OnlineHorizontalPagerCarouselBase(
    modifier: Modifier,
    list: List<CarouselItem> = listOf(CarouselItem(0, R.mipmap.img_ad_top)),
    materialDurations: List<Int>,
    scale: ContentScale = ContentScale.FillWidth,
    itemWidth: Int = LocalConfiguration.current.screenWidthDp,
    playFinish: (() -> Unit)? = null,
    userScrollEnabled: Boolean = false,
    onItemClick: (item: CarouselItem) -> Unit = {},
    shouldStopAfterCycle: Boolean = true,
) {
    val pagerState = rememberPagerState(0) {
        list.size
    }

    var currentCycleCount by remember { mutableIntStateOf(0) }
    var shouldStopCarousel by remember { mutableStateOf(false) }

    // Uses the page's own duration if there is one, or the global interval otherwise. For example,
    // with durations [3, 8], page 1 waits 8000 ms and page 2 uses the global value.
    fun getIntervalMs(pageIndex: Int): Long {
        val sec = materialDurations.getOrNull(pageIndex) ?: YsDataManager.playingPicInterval.toInt()
        return sec * 1000L
    }

    //开启轮播
    LaunchedEffect(pagerState, list.size, shouldStopCarousel, shouldStopAfterCycle, materialDurations) {
        // An empty duration list stops auto-play entirely instead of falling back to the global
        // interval.
        if (list.isEmpty() || shouldStopCarousel || materialDurations.isEmpty()) return@LaunchedEffect

        var currentPage = pagerState.currentPage
        // This first wait uses the duration of the page that is showing when the effect starts.
        delay(getIntervalMs(currentPage))
        while (true) {
            if (shouldStopCarousel) break

            val nextPage = if (currentPage == list.size - 1) 0 else currentPage + 1

            // 如果设置了播放完一轮后停止，且即将回到第一页，则停止
            if (shouldStopAfterCycle && nextPage == 0) {
                currentCycleCount++
                shouldStopCarousel = true
                playFinish?.invoke()
                break
            }

            if (currentPage == list.size - 1) {
                // 从末页到首页，使用快速滚动
                pagerState.scrollToPage(0)
                currentCycleCount++
            } else {
                // 其他页面切换，使用平滑滑动
                pagerState.animateScrollToPage(
                    page = nextPage,
                    pageOffsetFraction = 0f,
                    animationSpec = tween(
                        durationMillis = 500,
                        easing = FastOutSlowInEasing
                    )
                )
            }

            // Reads the page back from the pager after scrolling, so the next wait uses the
            // duration of the page actually shown.
            currentPage = pagerState.currentPage
            delay(getIntervalMs(currentPage))
        }
    }

    // 当 list/materialDurations 变化时，重置状态
    LaunchedEffect(list, materialDurations, shouldStopAfterCycle) {
        // Clearing the flag restarts the auto-play effect, which is also keyed on
        // materialDurations, so a new duration list begins timing from page 0.
        shouldStopCarousel = false
        if (pagerState.currentPage != 0) {
            pagerState.scrollToPage(0)
        }
    }

    val shouldDisableScroll = shouldStopCarousel

    HorizontalPager(
        state = pagerState,
        modifier = modifier
            .fillMaxWidth()
            .clickable {
                list.getOrNull(pagerState.currentPage)?.let { onItemClick.invoke(it) }
            },
        pageSpacing = 0.dp,
        userScrollEnabled = userScrollEnabled && !shouldDisableScroll
    ) {
        val item = list.getOrNull(it) ?: return@HorizontalPager
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .width(itemWidth.dp)
        ) {
            AsyncImage(
                model = if (TextUtils.isEmpty(item.path)) item.resId else item.path,
                contentDescription = "",
                modifier = Modifier
                    .fillMaxSize()
                    .scale(1.05f, 1f),
                contentScale = scale
            )
        }
    }

    // 如果播放完成，禁用滑动并确保停留在最后一页
    if (shouldStopCarousel) {
        // Runs once each time the carousel stops and pins the pager to the last page.
        LaunchedEffect(Unit) {
            if (pagerState.currentPage != list.size - 1) {
                pagerState.scrollToPage(list.size - 1)
            }
        }
    }
}
