/*
 * Renders the fixed "All" label of the category tab row as a single centred line at 9sp, scaled
 * through designAdapter. Its only varying part is the colour, which is chosen from selectPosition
 * alone. The label therefore needs no category data or string map.
 */
package com.ys.background.compose2.dialog

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.style.TextAlign
import com.ys.res.R
import com.ys.ui.DesignAdapter
import com.ys.ui.sp

// “全部”分类标签文本，选中时使用主题色
internal class SlotChangeGoodsDialogAllCategoryTab(
    private val selectPosition: Int,
    private val designAdapter: DesignAdapter,
    private val allText: String
) {
    /**
     * The "All" tab always sits at position 0, so it is highlighted only when selectPosition is 0.
     */
    @Composable
    operator fun invoke() {
        // allText is shown as passed in, with no localisation lookup here.
        Text(
            text = allText,
            color = colorResource(
                id =
                    if (selectPosition == 0) {
                        // Theme colour marks the selected tab.
                        R.color.background_bg_theme
                    } else {
                        // Any other selectPosition, including a negative one, takes this colour.
                        // It is the same colour SlotChangeGoodsDialogCategoryTab uses for its
                        // unselected tabs.
                        R.color.background_bg_text_child
                    }
            ),
            fontSize = sp(
                9.0f,
                designAdapter
            ),
            textAlign = TextAlign.Center,
            maxLines = 1
        )
    }
}
