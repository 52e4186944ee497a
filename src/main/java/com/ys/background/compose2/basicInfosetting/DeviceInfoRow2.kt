/*
 * Draws one row of a four-column label/value table. A shaded title cell and a value cell alternate
 * twice, with thin vertical dividers between them, and an optional horizontal rule follows after
 * the row. Every size except the rule's thickness is computed by passing a design value and the
 * DesignAdapter to dp or sp. Both value cells share one fontSize and line spacing.
 */
package com.ys.background.compose2.basicInfosetting

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.ys.res.R
import com.ys.ui.DesignAdapter
import com.ys.ui.dp
import com.ys.ui.sp

/**
 * The rule is emitted after the Row, as a sibling in the caller's layout rather than inside the
 * Row. It lands beneath the row only when the caller stacks children vertically, such as in a
 * Column. Pass isLast = true for the final row so the table does not end with an extra rule.
 */
@Composable
fun DeviceInfoRow2(modifier: Modifier = Modifier,
                   title1: String, text1: String,
                   title2: String, text2: String,
                   isLast: Boolean = false, fontSize: Float) {
    // The adapter is read from the composition local, so a provider must exist above this
    // composable. It is passed to every dp and sp call below.
    val designAdapter = DesignAdapter.LocalDesignAdapter.current
    // The row has a fixed design height of 50. Each of the four cells has weight 1, so they split
    // the width left after the three 0.5 dividers equally, and each fills the full height.
    Row(
        modifier = modifier.height(dp(50f, designAdapter)),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // 第一列标题
        Box(
            modifier = Modifier
                .weight(1f)
                .fillMaxHeight()
                .background(colorResource(R.color.color_FBFBFB))
                .padding(horizontal = dp(8f, designAdapter), vertical = dp(4f, designAdapter)),
            contentAlignment = Alignment.Center
        ) {
            // Titles are capped at 3 lines and ellipsized, so long labels never push past the
            // fixed row height. The line height is 1.2 times the font size; for example, fontSize
            // 14 gives 16.8 before sp scaling.
            Text(
                text = title1,
                modifier = Modifier.fillMaxWidth(),
                color = colorResource(R.color.background_bg_text),
                fontSize = sp(fontSize, designAdapter),
                textAlign = TextAlign.Center,
                lineHeight = sp((fontSize * 1.2).toFloat(), designAdapter),
                overflow = TextOverflow.Ellipsis,
                maxLines = 3
            )
        }
        // 第一列后的分割线
        VerticalDivider(
            modifier = Modifier
                .width(dp(0.5f, designAdapter))
                .fillMaxHeight(),
            color = colorResource(R.color.background_border)
        )
        // 第二列内容
        Box(
            modifier = Modifier
                .weight(1f)
                .fillMaxHeight()
                .padding(horizontal = dp(2f, designAdapter), vertical = dp(2f, designAdapter)),
            contentAlignment = Alignment.Center
        ) {
            // Value text has no line cap and instead scrolls vertically inside its cell. Long
            // values stay fully readable within the 50-unit height, and each cell keeps its own
            // remembered scroll position.
            Text(
                text = text1,
                modifier = Modifier
                    .fillMaxWidth()
                    .verticalScroll(rememberScrollState()),
                color = colorResource(R.color.background_bg_text_child),
                fontSize = sp(fontSize, designAdapter),
                textAlign = TextAlign.Center,
                lineHeight = sp((fontSize * 1.2).toFloat(), designAdapter)
            )
        }
        // This divider separates the first value cell from the second title cell, matching the
        // other two dividers.
        VerticalDivider(
            modifier = Modifier
                .width(dp(0.5f, designAdapter))
                .fillMaxHeight(),
            color = colorResource(R.color.background_border)
        )
        // 第三列标题
        Box(
            modifier = Modifier
                .weight(1f)
                .fillMaxHeight()
                .background(colorResource(R.color.color_FBFBFB))
                .padding(horizontal = dp(2f, designAdapter), vertical = dp(4f, designAdapter)),
            contentAlignment = Alignment.Center
        ) {
            // The second title uses the same 3-line ellipsis and 1.2 line-height rule as the
            // first. Its horizontal padding is 2, while the first title's is 8.
            Text(
                text = title2,
                modifier = Modifier.fillMaxWidth(),
                color = colorResource(R.color.background_bg_text),
                fontSize = sp(fontSize, designAdapter),
                textAlign = TextAlign.Center,
                lineHeight = sp((fontSize * 1.2).toFloat(), designAdapter),
                overflow = TextOverflow.Ellipsis,
                maxLines = 3
            )
        }
        // 第三列后的分割线
        VerticalDivider(
            modifier = Modifier
                .width(dp(0.5f, designAdapter))
                .fillMaxHeight(),
            color = colorResource(R.color.background_border)
        )
        // 第四列内容
        Box(
            modifier = Modifier
                .weight(1f)
                .fillMaxHeight()
                .padding(horizontal = dp(2f, designAdapter), vertical = dp(2f, designAdapter)),
            contentAlignment = Alignment.Center
        ) {
            // The second value scrolls like the first, with its own separate scroll state.
            Text(
                text = text2,
                modifier = Modifier
                    .fillMaxWidth()
                    .verticalScroll(rememberScrollState()),
                color = colorResource(R.color.background_bg_text_child),
                fontSize = sp(fontSize, designAdapter),
                textAlign = TextAlign.Center,
                lineHeight = sp((fontSize * 1.2).toFloat(), designAdapter)
            )
        }
    }

    // 行分割线
    if (!isLast) {
        // The thickness is a plain Compose 1.dp and does not go through the DesignAdapter, so it
        // does not follow design scaling.
        HorizontalDivider(
            modifier = Modifier.height(1.dp),
            color = colorResource(R.color.background_border)
        )
    }
}
