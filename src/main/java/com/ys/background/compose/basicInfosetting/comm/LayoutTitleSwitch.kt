/*
 * Draws one settings row with a title on the left, an optional help icon that reports taps through
 * onHelpClick, and a switch pushed to the right end; the row keeps no state of its own, so the
 * shown checked value comes only from the caller.
 */
package com.ys.background.compose.basicInfosetting.comm

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.ys.background.common.ui.basicinfosetting.CommSwitch
import com.ys.compose.base.BaseText
import com.ys.res.R

/**
 * @Description 设置项标题、开关
 */
@Composable
fun LayoutTitleSwitch(
    modifier: Modifier = Modifier,
    paddingDp: Int = 0,
    title: String,
    checked: Boolean,
    showHelp:Boolean? = false ,
    onCheckedChange: (Boolean) -> Unit,
    onHelpClick: () -> Unit = {}
) {
    // Padding comes after fillMaxWidth, so it insets the content inside the full-width row, the
    // same on all four sides.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(paddingDp.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically) {
        BaseText(
            text = title,
            fontSize = 24f,
        )
        // Because showHelp is nullable, null hides the icon just as false does.
        if (showHelp == true){
            // The 10.dp start padding comes before clickable, so that gap does not respond to
            // taps.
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
        // This weighted spacer takes all the leftover width, so the switch stays at the right end
        // whatever the title's length.
        Spacer(modifier = Modifier.weight(1f))
        // The row stores no checked state, so the caller must change checked inside
        // onCheckedChange for the new state to show.
        CommSwitch(
            checked = checked,
            onCheckedChange = onCheckedChange
        )
    }
}
