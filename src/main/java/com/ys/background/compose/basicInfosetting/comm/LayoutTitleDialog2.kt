/*
 * Draws a labeled selector: a title line, a 10 dp gap, then a gray rounded-border row showing the
 * current text, an optional downward arrow and an optional subtitle. Tapping the bordered row
 * calls onShowDialog with true. The caller handles whatever happens next, and this composable
 * keeps no state of its own.
 */
package com.ys.background.compose.basicInfosetting.comm

import androidx.compose.foundation.clickable
import android.text.TextUtils
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.ys.compose.base.BaseText
import com.ys.compose.base.composeClick
import com.ys.compose.widget.DownwardArrowIcon
import com.ys.ui.DesignAdapter
import com.ys.ui.dp

@Composable
fun show(){
    // Calls the selector with fixed strings and a callback that does nothing.
    LayoutTitleDialog2(
        modifier = Modifier.size(30.dp), title = "1", text = "3", onShowDialog = {
        })
}

@Composable
fun LayoutTitleDialog2(modifier: Modifier = Modifier, title: String, text: String, showArrow: Boolean? = true, subtitle: String? = null, onShowDialog: (Boolean) -> Unit) {
    // The adapter is read from the composition local, so the arrow's sizes follow the adapter that
    // an ancestor provides, while every other size uses plain Compose dp.
    val adapter = DesignAdapter.LocalDesignAdapter.current
    Column {
        Box(contentAlignment = Alignment.TopStart) {
            BaseText(text = title, fontSize = 24f)
        }
        Spacer(modifier = Modifier.size(10.dp))
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) gives this box all the width left in the outer Row. The 65 dp height
            // includes the 10 dp top and bottom padding.
            Row(modifier = Modifier
                .clickable(onClick = composeClick {
                    onShowDialog(true)
                })
                .weight(1f)
                .height(65.dp)
                .border(1.dp, color = Color.Gray, RoundedCornerShape(5.dp))
                .padding(
                    start = 0.dp, top = 10.dp, end = 20.dp, bottom = 10.dp
                ),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically) {
                // The outer row's start padding is 0, so this 15 dp is the only gap between the
                // border and the text.
                BaseText(
                    modifier = Modifier.padding(
                        start = 15.dp,
                    ), text = text,
                    fontSize = 24f,
                    align = TextAlign.Left
                )
                // Only an explicit true shows the arrow, and null hides it like false. With the
                // arrow and subtitle both shown, SpaceBetween puts the text at the start, the
                // subtitle at the end and the arrow between them.
                if (showArrow == true) DownwardArrowIcon(
                    strokeWidth = 1f.dp(adapter),
                    width = 10f.dp(adapter),
                )
                // TextUtils.isEmpty is true for both null and "", so either one hides the
                // subtitle. Past this check subtitle is non-null, so toString gives its own text.
                if (!TextUtils.isEmpty(subtitle)) BaseText(
                    modifier = Modifier.padding(
                        start = 5.dp,
                    ), text = subtitle.toString(),
                    fontSize = 24f
                )
            }
        }
    }
}
