/*
 * Draws one entry of a lazy speed list as a rounded, clickable label. Its colours follow the view
 * model's selected index, and a tap writes this entry's index back to the view model.
 */
package com.ys.background.compose.debug_lifter

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import com.ys.background.viewmodel.DebugMachineLifterViewModel
import com.ys.compose.base.BaseText
import com.ys.res.R

// Item content of the speed list; highlights the selected speed
internal class ComposeLifterDebugPositionSpeedItem(
    private val viewModel: DebugMachineLifterViewModel
) {

    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index must lie within speedList's bounds, or this lookup throws.
        val speed = viewModel.speedList[index]

        // The background comes before padding, so the rounded fill covers the padded area, and
        // clickable also sits ahead of padding, so the padding counts as tap area. When selected,
        // the fill is a start-to-end gradient with white text; otherwise both gradient stops use
        // the same border colour, giving a flat fill.
        BaseText(
            modifier = Modifier
                .background(
                    brush = Brush.horizontalGradient(
                        if(viewModel.selectedSpeed == index)
                            listOf(
                                colorResource(R.color.menu_text_start),
                                colorResource(R.color.menu_text_end)
                            )
                        else
                            listOf(
                                colorResource(R.color.background_border_line),
                                colorResource(R.color.background_border_line)
                            )
                    ),
                    shape = RoundedCornerShape(5.dp)
                )
                .clickable { viewModel.selectedSpeed = index }
                .padding(horizontal = 20.dp, vertical = 10.dp),
            text = speed,
            color = if (viewModel.selectedSpeed == index) colorResource(R.color.white) else colorResource(R.color.background_text)
        )
    }
}
