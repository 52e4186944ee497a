/*
 * Shows a horizontal row of images, each screen-wide by default, and advances it every two seconds
 * by scrolling to the next item, wrapping back to the first. An optional callback runs each time
 * the index steps past the last item. Each image loads from its path, or from its resource id when
 * the path is empty.
 */
package com.ys.vending.common.compose.common

import android.text.TextUtils
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import com.ys.res.R
import kotlinx.coroutines.delay

/**
 * 轮播
 */
@Composable
fun CarouselBase(
    modifier: Modifier = Modifier,
    items: List<CarouselItem> = listOf(CarouselItem(0,R.mipmap.img_ad_top)),
    contentScale: ContentScale = ContentScale.FillWidth,
    itemWidth: Int = LocalConfiguration.current.screenWidthDp,
    playFinish: (() -> Unit)? = null
) {
    val listState = rememberLazyListState()
    val currentIndex = remember { mutableIntStateOf(0) }
    val firstVisibleItem = remember { derivedStateOf { listState.firstVisibleItemIndex } }

    // The key is a remembered object that keeps the same instance across recompositions, so the
    // loop is not restarted by manual scrolling.
    LaunchedEffect(key1 = firstVisibleItem) {
        while (true) {
            delay(2000L)
            // An empty list ends the loop, which also keeps the modulo below from dividing by
            // zero.
            if (items.isEmpty()) break
            currentIndex.intValue++
            if (currentIndex.intValue == items.size) {
                // With 3 items, the index goes from 2 to 3, this callback runs, and the next line
                // wraps it to 3 % 3 = 0.
                playFinish?.invoke()
            }
            currentIndex.intValue %= items.size
            listState.animateScrollToItem(currentIndex.intValue)
        }
    }

    LazyRow(
        modifier = Modifier
            .fillMaxWidth()
            .then(modifier),
        state = listState,
        horizontalArrangement = Arrangement.spacedBy(8.dp), // 设置间距为8dp
    ) {
        items(items.size) {
            val path = items[it].path
            // A null or empty path falls back to the item's resource id.
            AsyncImage(
                model = if(TextUtils.isEmpty(path)) items[it].resId else path,
                contentDescription = "",
                modifier = Modifier.width(itemWidth.dp),
                contentScale = contentScale
            )
        }
    }
}
