/*
 * Draws a tappable header row with a title, an optional help icon and a right-aligned label and
 * arrow that switch between an up and a down state. One remembered boolean drives both the label
 * text and the arrow image. Each tap on the row flips that boolean and passes the new value to
 * showUpDown, so the caller can show or hide related content.
 */
package com.ys.background.compose.basicInfosetting.comm

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.ys.compose.base.BaseText
import com.ys.res.R

@Composable
fun LayoutTitleUnfold(
    modifier: Modifier = Modifier,
    padding: Int = 0,
    title: String,
    upText: String,
    downText: String,
    showUpDown: (show: Boolean) -> Unit,
    showHelp: Boolean? = false,
    onHelpClick: (() -> Unit) = {}
) {

    // Starts false, so the first render shows downText and the down arrow; the value lives only in
    // this composable and the caller cannot set it.
    var showUpTriangle by remember { mutableStateOf(false) }
    Row(
        modifier = modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(padding.dp)
            .clickable {
                // The flip comes before the callback, so the caller gets the new state: the first
                // tap passes true.
                showUpTriangle = !showUpTriangle
                showUpDown(showUpTriangle)
            },
        verticalAlignment = Alignment.CenterVertically
    ) {
        BaseText(text = title)

        // showHelp is nullable, and null hides the icon just as false does.
        if (showHelp == true) {
            Image(
                painter = painterResource(id = R.mipmap.icon_help),
                contentDescription = "",
                modifier = Modifier
                    .size(40.dp)
                    .padding(start = 10.dp)
                    .clickable {
                        onHelpClick.invoke()
                    }
            )
        }

        // weight(1f) pushes the label and arrow to the right edge.
        Spacer(modifier = Modifier.weight(1f))

        // Reads the same boolean as the arrow, so the label and arrow always change together.
        BaseText(text = if (showUpTriangle) upText else downText)

        Spacer(modifier = Modifier.width(20.dp))

        Image(
            painter = painterResource(id = if (showUpTriangle) R.mipmap.icon_pay_up else R.mipmap.icon_pay_down),
            contentDescription = "",
            modifier = Modifier
                .size(24.dp)
        )
    }
}
