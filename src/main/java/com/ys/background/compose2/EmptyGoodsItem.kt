/*
 * Draws an empty-state view: a localized hint text and a route image in the top-right corner, plus
 * a centred image with a localized tip below it. invoke adapts it to a lazy-list item slot, while
 * Content can be called directly. Sizes go through dp and sp with designAdapter, and each text
 * comes from LangUtils.localizedStr given the cached strings map, a key and a string resource. The
 * shared itemWidth state carries the box's measured width over to the route image's width.
 */
package com.ys.background.compose2

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import com.ys.background.multiLangUtils.LangUtils
import com.ys.compose.base.BaseEllipsisText
import com.ys.res.R
import com.ys.ui.DesignAdapter
import com.ys.ui.dp
import com.ys.ui.sp
import java.util.concurrent.ConcurrentHashMap

// 空数据项
internal class EmptyGoodsItem(
    private val itemWidth: MutableIntState,
    private val cachedStringsMap: State<Map<String, String>>,
    private val designAdapter: DesignAdapter,
) {
    /**
     * Gives the call shape that a lazy item slot expects; the scope is ignored and the same view
     * is drawn.
     */
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        Content()
    }

    /**
     * The empty view itself; it needs no list scope, so callers outside a lazy list can use it.
     */
    @Composable
    fun Content() {
        // Each size change stores half the box width in pixels in itemWidth, so a 720-wide box gives 360.
        // Reading itemWidth below recomposes the route image when this changes.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .onSizeChanged { size -> itemWidth.intValue = size.width / 2 },
            contentAlignment = Alignment.Center
        ) {

            // Pinned to the box's top end with 60 horizontal and 10 vertical scaled units of
            // padding, right-aligned and cut at five lines. It comes before the route image, so
            // where the two overlap the image is drawn on top.
            BaseEllipsisText(
                LangUtils.localizedStr(
                    cachedStringsMap,
                    "bg_replenish_goods_add_tip",
                    R.string.bg_replenish_goods_add_tip
                ),
                modifier = Modifier
                    .padding(
                        horizontal = dp(60f, designAdapter),
                        vertical = dp(10f, designAdapter)
                    )
                    .fillMaxWidth()
                    .align(Alignment.TopEnd),
                fontSize = sp(10f, designAdapter),
                colorRes = R.color.background_text_title_two,
                maxLines = 5,
                alignment = Alignment.CenterEnd
            )

            // 在 Box 的右上角显示图标
            Image(
                painter = painterResource(R.mipmap.ic_empty_goods_route),
                contentDescription = "",
                modifier = Modifier
                    .width(with(LocalDensity.current) { itemWidth.intValue.toDp() })
                    .height(dp(100f, designAdapter))
                    .align(Alignment.TopEnd)
            )

            //中间图片和文字
            Column(
                modifier = Modifier.padding(top = dp(80f, designAdapter)),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The image is 100 scaled units square, and the column holding it sits below 80
                // scaled units of top padding inside the centred box.
                Image(
                    painter = painterResource(R.mipmap.ic_empty_goods),
                    contentDescription = "Empty goods list",
                    modifier = Modifier.size(dp(100f, designAdapter))
                )
                Spacer(Modifier.size(dp(6f, designAdapter)))
                // maxLines of Int.MAX_VALUE lets this tip wrap with no line cap, unlike the
                // five-line hint at the top.
                BaseEllipsisText(
                    LangUtils.localizedStr(
                        cachedStringsMap,
                        "bg_replenish_goods_empty_tip",
                        R.string.bg_replenish_goods_empty_tip
                    ),
                    fontSize = sp(10f, designAdapter),
                    colorRes = R.color.background_text_title_three,
                    maxLines = Int.MAX_VALUE,
                    alignment = Alignment.Center
                )
            }
        }
    }
}
