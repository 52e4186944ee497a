/*
 * Draws the fixed tile that starts image picking in a horizontal image row. The tile is a light
 * rounded box, itemWidth on each side, with an icon and a localized label centred together inside
 * it. The class keeps the size, scale, click callback and string map, and its composable invoke
 * receives the LazyItemScope of the row. A tap only calls onShowImageSelect; choosing and adding
 * the image is left to that callback. Colours are fixed values rather than resources, unlike the
 * other cards.
 */
package com.ys.background.compose2.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import com.ys.background.multiLangUtils.LangUtils
import com.ys.res.R
import com.ys.ui.DesignAdapter
import com.ys.ui.dp
import com.ys.ui.sp

// 添加图片项 Composable
internal class AddGoodsDialogAddImageItem(
    private val itemWidth: Dp,
    private val designAdapter: DesignAdapter,
    private val onShowImageSelect: () -> Unit,
    private val cachedStringsMap: State<Map<String, String>>,
) {

    /**
     * Renders the fixed "add image" tile. It is the same size as an image card, so it lines up in
     * the row. Tapping anywhere on it calls onShowImageSelect.
     */
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // The local has the same value as the field, so every dp and sp call below scales with the
        // adapter the tile was built with.
        val designAdapter = designAdapter
        // The size comes from itemWidth, and the corner radius is scaled through designAdapter.
        // The background is applied before clickable, so the click area is the full rounded tile.
        Box(
            modifier = Modifier
                .size(itemWidth)
                .background(
                    Color(0xFFF7F8FA),
                    RoundedCornerShape(4f.dp(designAdapter))
                )
                .clickable { onShowImageSelect() },
            contentAlignment = Alignment.Center
        ) {
            // The icon, the gap and the label are stacked, then centred together as one group
            // inside the box.
            Column(
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // contentDescription is null, so accessibility services treat the icon as
                // decorative and leave the label to carry the meaning of the tile.
                Image(
                    painter = painterResource(id = R.mipmap.add_goods_image),
                    contentDescription = null,
                    modifier = Modifier.size(20f.dp(designAdapter))
                )
                // The gap uses designAdapter like the other sizes, so the spacing scales along
                // with the icon and the text.
                androidx.compose.foundation.layout.Spacer(
                    modifier = Modifier.height(
                        8f.dp(designAdapter)
                    )
                )
                // The label is looked up in cachedStringsMap first, and
                // R.string.bg_replenish_goods_add_image is passed as the fallback.
                androidx.compose.material3.Text(
                    text = LangUtils.localizedStr(cachedStringsMap, "bg_replenish_goods_add_image", R.string.bg_replenish_goods_add_image),
                    fontSize = 9f.sp(designAdapter),
                    color = Color(0xFF989A99)
                )
            }
        }
    }
}
