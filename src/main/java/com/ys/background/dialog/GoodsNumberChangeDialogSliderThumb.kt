/*
 * Draws the slider's thumb as a fixed-size filled circle in a resource color, exposed as an object
 * whose operator invoke lets callers use it like a composable function.
 */
package com.ys.background.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SliderState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import com.ys.res.R

// Round 20dp thumb for the goods number slider
@OptIn(ExperimentalMaterial3Api::class)
object GoodsNumberChangeDialogSliderThumb {
    @Composable
    operator fun invoke(state: SliderState) {
        // A 20dp corner radius on a 20dp box exceeds half the side, so the rounded shape renders
        // as a full circle.
        Box(modifier = Modifier
            .size(20.dp)
            .background(
                colorResource(id = R.color.menu_text_start),
                RoundedCornerShape(20.dp)
            ))
    }
}
