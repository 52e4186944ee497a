/*
 * Draws one settings row with a title on the left and, on the right, a bordered field showing a
 * value, an optional downward triangle and an optional subtitle. Tapping the field only calls
 * onShowDialog(true), so the caller decides whether a dialog opens. Taps closer together than one
 * second are dropped.
 */
package com.ys.background.compose.basicInfosetting.comm

import android.text.TextUtils
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.ys.background.common.ui.basicinfosetting.DownwardTriangleIcon
import com.ys.compose.base.BaseText

@Composable
fun LayoutTitleDialog(
    modifier: Modifier = Modifier, title: String,
    text: String, showArrow: Boolean? = true, subtitle: String? = null,
    onShowDialog: (Boolean) -> Unit
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .wrapContentHeight(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The weights 2 and 3 split the row so the title gets two fifths of the width and the
        // field group gets three fifths.
        Box(
            modifier = Modifier.weight(2f),
            contentAlignment = Alignment.TopStart
        ) {
            BaseText(text = title, fontSize = 24f)
        }
        Row (
            modifier = Modifier
                .fillMaxWidth()
                .weight(3f),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {

            // Keeping this in remember lets the last tap time survive recomposition.
            var lastClickTime by remember { mutableLongStateOf(0L) }

        // This field has weight 1, so it fills whatever width is left after the unweighted
        // subtitle has been measured.
        Row(
            modifier = Modifier
                .weight(1f)
                .clickable {
                    // Ignore clicks that come within one second of the previous one
                    val currentTime = System.currentTimeMillis()
                    // Example: a tap at 5000 ms after one at 4500 ms is dropped, because 4000 is
                    // less than 4500.
                    if (currentTime - 1000 >= lastClickTime) {
                        onShowDialog.invoke(true)
                    }
                    // This is updated even for dropped taps, so tapping steadily faster than once
                    // a second keeps every tap after the first blocked.
                    lastClickTime = currentTime
                }
                .height(65.dp)
                .border(width = 1.dp, color = Color.Gray, shape = RoundedCornerShape(5.dp))
                .padding(start = 0.dp, top = 10.dp, end = 20.dp, bottom = 10.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            BaseText(modifier = Modifier.padding(start = 15.dp), text = text, fontSize = 24f, align = TextAlign.Left)

            // A null showArrow hides the triangle, the same as false.
            if (showArrow == true) {
                DownwardTriangleIcon(modifier = Modifier.size(24.dp), color = Color.Gray)
            }
        }
            // TextUtils.isEmpty treats null as empty, so toString below never turns a null into
            // visible text.
            if (!TextUtils.isEmpty(subtitle)) {
                BaseText(text = subtitle.toString(), modifier = Modifier.padding(start = 5.dp), fontSize = 24f)
            }
        }
    }
}
