/*
 * Draws one fixed-height cell of the tip grid from tipList[index], choosing its style by index
 * alone. Indexes 0 and 1 form the header and get the main background, the header text color and
 * larger medium-weight text. All other cells get a transparent background and smaller normal text.
 * Every cell draws its own thin border. The corner radii are picked so that only the grid's outer
 * corners are rounded: top-start at index 0, top-end at 1, and the bottom pair at the last two
 * indexes.
 */
package com.ys.background.compose2.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign

import com.ys.res.R
import com.ys.ui.DesignAdapter
import com.ys.ui.dp
import com.ys.ui.sp

/**
 * Renders one cell of a two-column tip grid; index must be within tipList, and the list is read as
 * pairs, so an odd size leaves the bottom corners on mismatched cells.
 */
internal class TipMsgHelpDialog2TipCell(
    private val designAdapter: DesignAdapter,
    private val tipList: List<String>
) {
    /**
     * The header test index == 0 || index == 1 appears separately for the background, text color,
     * size and weight, so changing the header row means changing all four. With a single tip, size
     * - 1 is 0 and size - 2 is -1. Index 0 then rounds top-start and bottom-end, and no cell
     * rounds bottom-start.
     */
    @Composable
    operator fun invoke(itemScope: LazyGridItemScope, index: Int) {
        // The first two items form the header row of the grid
        val backgroundColor = if (index == 0 || index == 1) {
            // Only the header row gets a filled background, so the rounded top corners of the
            // background show only there.
            colorResource(R.color.background_bg_main)
        } else {
            // Lower rows stay transparent, so whatever lies behind the grid shows through. Only
            // their borders mark the cells.
            colorResource(R.color.transparent)
        }

        // Only the border rounds the bottom corners: the last cell gets bottomEnd and the one
        // before it bottomStart, e.g. with 6 items indexes 5 and 4. The background rounds only the
        // top corners, since lower rows are transparent.
        Box(
            modifier = Modifier
                .height(dp(29f, designAdapter))
                .fillMaxWidth()
                .background(
                    backgroundColor,
                    shape = RoundedCornerShape(
                        topStart = if (index == 0) dp(6f, designAdapter) else dp(0f, designAdapter),
                        topEnd = if (index == 1) dp(6f, designAdapter) else dp(0f, designAdapter)
                    )
                )
                .border(
                    width = dp(0.3f, designAdapter),
                    color = colorResource(R.color.color_EBEDF0),
                    shape = RoundedCornerShape(
                        topStart = if (index == 0) dp(6f, designAdapter) else dp(0f, designAdapter),
                        topEnd = if (index == 1) dp(6f, designAdapter) else dp(0f, designAdapter),
                        bottomEnd = if (index == tipList.size - 1) dp(
                            6f,
                            designAdapter
                        ) else dp(0f, designAdapter),
                        bottomStart = if (index == tipList.size - 2) dp(
                            6f,
                            designAdapter
                        ) else dp(0f, designAdapter)
                    )
                ),
            contentAlignment = Alignment.Center
        ) {
            // Header cells (index 0 and 1) use the header text color, 12sp and medium weight; all
            // other cells use the child color, 11sp and normal weight.
            Text(
                modifier = Modifier.fillMaxWidth(),
                text = tipList[index],
                color = if (index == 0 || index == 1) {
                    // The header text color pairs with the filled header background.
                    colorResource(R.color.background_bg_text)
                } else {
                    // Body rows use the lighter child text color.
                    colorResource(R.color.background_bg_text_child)
                },
                fontSize = if (index == 0 || index == 1) {
                    // Header text is 12 sp, one step above the body text.
                    sp(12f, designAdapter)
                } else {
                    // Body text is 11 sp after design scaling.
                    sp(11f, designAdapter)
                },
                fontWeight = if (index == 0 || index == 1) FontWeight.Medium else FontWeight.Normal,
                textAlign = TextAlign.Center,
            )
        }
    }
}
