/*
 * Draws a square, light-grey tile with rounded corners, an add icon and a localized label below
 * it. Tapping anywhere on the tile calls onShowImageSelect. The corner radius, icon size, gap and
 * font size all pass through designAdapter.
 */
package com.ys.background.compose2.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import com.ys.background.multiLangUtils.LangUtils
import com.ys.ui.DesignAdapter
import com.ys.ui.dp
import com.ys.ui.sp
import com.ys.res.R

@Composable
internal fun AddImageItemContent(
    itemWidth: androidx.compose.ui.unit.Dp,
    designAdapter: DesignAdapter,
    onShowImageSelect: () -> Unit,
    cachedStringsMap: State<Map<String, String>>
) {
    // The tile is sized to itemWidth on both sides and clickable on its whole area.
    // contentAlignment centres the Column inside it.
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
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Top
        ) {
            // The icon has no contentDescription, so the label below is the only text this tile
            // offers to accessibility services.
            Image(
                painter = painterResource(id = R.mipmap.add_goods_image),
                contentDescription = null,
                modifier = Modifier.size(20f.dp(designAdapter))
            )
            Spacer(modifier = Modifier.height(8f.dp(designAdapter)))
            // The label comes from LangUtils.localizedStr, which gets cachedStringsMap, a key and
            // the string resource id of the same name.
            Text(
                text = LangUtils.localizedStr(cachedStringsMap, "bg_replenish_goods_add_image", R.string.bg_replenish_goods_add_image),
                color= Color(0xFF989A99),
                fontSize = 9f.sp(designAdapter)
            )
        }
    }
}
