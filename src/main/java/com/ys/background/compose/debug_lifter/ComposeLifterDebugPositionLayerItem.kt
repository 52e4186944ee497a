/*
 * Draws one selectable layer label on the lifter debug position screen. A tap stores that layer in
 * the view model and asks the view model for the layer's height. The list index starts at 0 and
 * selectedLayer starts at 1. The highlight test and the click handler both add 1 to the index, so
 * the two must stay in step. The highlight is decided from selectedLayer as it is read during
 * composition.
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

// Item content of the layer list; layers are numbered from 1
internal class ComposeLifterDebugPositionLayerItem(
    private val viewModel: DebugMachineLifterViewModel
) {

    /**
     * Called once per list row; index is zero-based, but layers are shown and stored from 1.
     */
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // Index 0 is shown as layer 1, index 2 as layer 3.
        val layer = "第${index+1}层"

        // Unselected rows use a gradient of two identical colours, which gives a flat fill, so a
        // single background call covers both states. Background and clickable come before padding,
        // so the tint and the tap area include the 12.dp by 8.dp padding around the text.
        BaseText(
            modifier = Modifier
                .background(
                    brush = Brush.horizontalGradient(
                        if(viewModel.selectedLayer == index+1)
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
                .clickable {
                    // Set first so the height lookup below reads the newly chosen layer.
                    viewModel.selectedLayer = index + 1
                    // Passes the value just stored, so a click on index 2 requests layer 3.
                    viewModel.getLayerHeight(viewModel.selectedLayer)
                }
                .padding(horizontal = 12.dp, vertical = 8.dp),
            text = layer,
            color = if (viewModel.selectedLayer == index+1) colorResource(R.color.white) else colorResource(R.color.background_text)
        )
    }
}
