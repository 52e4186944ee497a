/*
 * Shows a list of ad texts in a full-screen horizontal pager, one text per page, and moves through
 * them on a timer. On the current page, an inner effect waits one delay per character, sets the
 * shared typed flag and sends a signal on the channel. The outer effect, keyed to the current
 * page, receives that signal, waits the configured interval, then jumps to the next page. After
 * the jump wraps back to the first page it calls playFinish. The typed flag also drives a per-page
 * progress animation, and a tap anywhere calls onTextClick.
 */
package com.ys.vending.common.compose.common

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import com.ys.service.config.YsDataManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.concurrent.CancellationException

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun TextAdCarousel(
    textList: List<String>,
    playFinish: () -> Unit,
    onTextClick: () -> Unit,
    typingDuration: Long = 150
) {
    // Returning before any state is remembered means the modulo below never sees a zero size.
    if(textList.isEmpty()) {
        return
    }
    val coroutineScope = rememberCoroutineScope()
    val pagerState = rememberPagerState { textList.size }

    var isCurrentPageTyped by remember { mutableStateOf(false) }

    // Unbuffered, so send suspends until the page-advance effect receives, handing over exactly
    // one signal per typed page.
    val typingCompletedChannel = remember { Channel<Unit>() }//打字完成通知

    val gradientBrush = remember {
        Brush.linearGradient(
            colors = listOf(
                Color(0xFFFF5252),
                Color(0xFFFF9800),
                Color(0xFFFFEB3B),
                Color(0xFF4CAF50),
                Color(0xFF2196F3),
                Color(0xFF9C27B0)
            ))
    }


    // Restarts whenever the current page changes, so each page waits for its own fresh signal and
    // any pending wait is cancelled.
    LaunchedEffect(key1 = pagerState.currentPage, key2 = typingCompletedChannel) {
        try {
            typingCompletedChannel.receive()
            // 在打字完成后停留配置的间隔秒数
            delay(YsDataManager.playingPicInterval.toInt() * 1000L)

            // Wraps around, e.g. with 3 texts page 2 goes to page 0.
            val nextPage = (pagerState.currentPage + 1) % textList.size
            // A zero-length tween makes the change an instant jump.
            pagerState.animateScrollToPage(
                nextPage,
                animationSpec = tween(0)
            )
            // Page 0 is only reached by wrapping, so this runs once per full cycle.
            if (nextPage == 0) {
                playFinish()
            }
        } catch (e: Throwable) {
            // Cancellation is expected whenever the page key changes, so only other errors are
            // printed.
            if(e !is CancellationException) {
                e.printStackTrace()
            }
        }
    }
    // Leaving composition closes the channel and clears the typed flag.
    DisposableEffect(key1 = pagerState) {
        onDispose {
            typingCompletedChannel.cancel()
            isCurrentPageTyped = false
        }
    }
    HorizontalPager(
        state = pagerState,
        modifier = Modifier.fillMaxSize()
            .background(Color.White)
            .clickable(onClick = remember(onTextClick) { { onTextClick() } })
    ) { page ->
        val text = textList[page]
        // Restarts on every page change too, so a page composed before it became current
        // (e.g. while the user drags) still types and signals once it is current.
        LaunchedEffect(key1 = text, key2 = pagerState.currentPage) {
            // Matches by text, so equal strings on different pages count as current.
            if(text == textList[pagerState.currentPage]){
                isCurrentPageTyped = false
                // The range is inclusive, so there are length + 1 delays: 10 characters at 150 ms
                // take 1650 ms.
                for (i in 0..text.length) {
                    withContext(Dispatchers.IO) {
                        delay(typingDuration)
                    }
                    // Stops waiting early if the user or the timer has moved to another text.
                    if(text != textList[pagerState.currentPage]){
                        break
                    }
                }
                if(text == textList[pagerState.currentPage]){
                    isCurrentPageTyped = true
                    typingCompletedChannel.send(Unit)
                }
            }
        }
        val progress = remember { Animatable(0f) }

        DisposableEffect(Unit) {
            onDispose {
                coroutineScope.launch {
                    progress.stop()
                }
            }
        }

        // Only the current page animates progress to 1 over 500 ms once typed; every other case
        // snaps it back to 0.
        LaunchedEffect(isCurrentPageTyped, page) {
            if(isCurrentPageTyped && page == pagerState.currentPage) {
                // 文字打字完成，开始进度动画
                coroutineScope.launch {
                    progress.animateTo(1f, animationSpec = tween(500))
                }
            } else {
                coroutineScope.launch {
                    progress.snapTo(0f)
                }
            }
        }
        // 文字部分：渐变色显示
        Text(
            text = text,
            style = androidx.compose.ui.text.TextStyle(
                fontSize = 24.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
                brush = gradientBrush
            ),
            modifier = Modifier
                .fillMaxSize()
                .background(Color.White)
                .wrapContentSize(Alignment.Center)
        )
    }
}
