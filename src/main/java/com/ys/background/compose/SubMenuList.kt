/*
 * Lays out the view model's sub-menu entries as wrapping text chips and marks the one whose id
 * matches curSubMenu. Tapping a chip writes its id into curSubMenu, and reading that value while
 * drawing ties the highlight to it.
 */
package com.ys.background.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import com.ys.background.viewmodel.CustomViewModel
import com.ys.compose.base.BaseText
import com.ys.res.R

@OptIn(ExperimentalLayoutApi::class)
@Composable
fun SubMenuList(viewModel: CustomViewModel) {
    // FlowRow wraps chips onto new lines when the row is full, with 15dp between chips both across
    // and down.
    FlowRow(
        modifier =
            Modifier
                .padding(8.dp),
        horizontalArrangement = Arrangement.spacedBy(15.dp),
        verticalArrangement = Arrangement.spacedBy(15.dp),
    ) {
        // A null subMenuList gives a count of 0, so nothing is drawn.
        for (i in 0 until (viewModel.subMenuList.value?.size ?: 0)) {
            // The list is read again for each index, and a null entry is skipped without drawing a
            // chip.
            viewModel.subMenuList.value?.get(i)?.let { item ->
                BaseText(
                    text = item.title,
                    fontSize = 26f,
                    modifier =
                        Modifier
                            .wrapContentWidth()
                            .background(
                                if (viewModel.curSubMenu.intValue == item.id) {
                                    // The selected chip gets a gradient between the two menu text
                                    // colours.
                                    Brush.horizontalGradient(
                                        listOf(
                                            colorResource(R.color.menu_text_start),
                                            colorResource(R.color.menu_text_end),
                                        ),
                                    )
                                } else {
                                    // Both stops use the same colour, so unselected chips get a
                                    // flat fill drawn with the same Brush type.
                                    Brush.horizontalGradient(
                                        listOf(
                                            colorResource(R.color.background_border_line),
                                            colorResource(R.color.background_border_line),
                                        ),
                                    )
                                },
                                RoundedCornerShape(10.dp),
                            ).clickable {
                                // Writing the id here is the only selection change this composable
                                // makes, and any chip reading curSubMenu picks up the new value.
                                viewModel.curSubMenu.intValue = item.id
                            }.padding(horizontal = 10.dp, vertical = 15.dp),
                    color =
                        when {
                            // White text on the selected gradient; every other chip uses the
                            // normal background text colour.
                            viewModel.curSubMenu.intValue == item.id -> colorResource(R.color.white)
                            else -> colorResource(R.color.background_text)
                        },
                )
            }
        }
    }
}
