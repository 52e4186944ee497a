/*
 * Shows a clickable title row for a collapsible section. A tap anywhere on the row flips a
 * remembered up/down flag and reports the new value through showUpDown. The trailing text and
 * arrow icon switch between their up and down versions from that flag. An optional help icon after
 * the title has its own click handler.
 */
package com.ys.background.compose2.basicInfosetting.comm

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
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight

import com.ys.compose.base.BaseText
import com.ys.res.R
import com.ys.ui.DesignAdapter
import com.ys.ui.dp

@Composable
fun LayoutTitleUnfold2(
    modifier: Modifier = Modifier,
    padding: Float = 0f,
    title: String = "",
    upText: String = "",
    downText: String = "",
    showUpDown: (Boolean) -> Unit,
    showHelp: Boolean? = false,
    onHelpClick: () -> Unit = {}
) {
    val designAdapter = DesignAdapter.localDesignAdapter.current
    // Starts true, so upText and the up arrow show first. The flag lives only inside this
    // composable, so the caller learns of changes only through showUpDown and has no parameter to
    // set it.
    var showUpTriangle by remember { mutableStateOf(true) }
    Row(
        modifier = modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(padding.dp(designAdapter))
            .clickable {
                showUpTriangle = !showUpTriangle
                // Runs after the flip, so the callback gets the new state: the first tap passes
                // false, the second passes true.
                showUpDown(showUpTriangle)
            },
        verticalAlignment = Alignment.CenterVertically //纵向居中
    ) {
        BaseText(
            text = title,
            color = colorResource(id = R.color.background_bg_text),
            fontSize = 12f,
            weight = FontWeight.Bold
        )
        // Compared with true because showHelp is nullable, so null acts the same as false.
        if (showHelp == true) {
            Image(
                painter = painterResource(id = R.mipmap.icon_help),
                contentDescription = "",
                modifier = Modifier.size(40f.dp(designAdapter))
                    .padding(start = 10f.dp(designAdapter)).clickable {
                        onHelpClick()
                    }
            )
        }

        // The weight pushes the status text and arrow to the end.
        Spacer(Modifier.weight(1f))
        // Reads the same flag as the arrow below, so the text and the icon always change together.
        BaseText(
            text = if (showUpTriangle) upText else downText,
            fontSize = 11f)

        Spacer(modifier = Modifier.width(20f.dp(designAdapter)))

        Image(
            painter = painterResource(id = if (showUpTriangle) R.mipmap.icon_pay_up else R.mipmap.icon_pay_down),
            contentDescription = "",
            modifier = Modifier.size(8f.dp(designAdapter))
        )
    }
}
