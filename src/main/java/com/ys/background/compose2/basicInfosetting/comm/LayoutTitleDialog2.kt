/*
 * Shows a labelled, bordered field that looks like a dropdown and asks its caller to open a
 * selection dialog when tapped. The caller owns the dialog and the chosen value: it receives only
 * the request through onShowDialog and passes the current choice back in as text. Sizes go through
 * DesignAdapter conversion so they scale with the design. An optional hint line under the field
 * appears only when subText has content.
 */
package com.ys.background.compose2.basicInfosetting.comm

import android.text.TextUtils
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import com.ys.compose.base.BaseText
import com.ys.res.R
import com.ys.ui.DesignAdapter
import com.ys.ui.dp

/**
 *
 *  可用于弹窗选择
 */


@Composable
fun LayoutTitleDialog2(
    modifier: Modifier = Modifier,
    title: String,
    text: String,
    isBold: Boolean = false,
    titleSize: Float = 11f,
    titleColor: Int = R.color.background_bg_text_child,
    textColor: Int = R.color.background_bg_text,
    textSize: Float = 11f,
    rowHeight:Float=28F,
    horizontalPadding:Float=0f,
    verticalPadding:Float=0f,
    showArrow: Boolean? = true,
    subText: String? = null,
    onShowDialog: (isShow: Boolean) -> Unit,
) {

    // Read from the composition local and passed to every dp conversion here, so all spacing,
    // border and icon sizes scale together.
    val designAdapter = DesignAdapter.LocalDesignAdapter.current
    val txtTitle = title
    val txtEt = text
    // horizontalPadding pads only the start edge and verticalPadding only the top; the caller's
    // modifier is applied to the inner Row, not to this Column.
    Column(modifier = Modifier.padding(start = horizontalPadding.dp(designAdapter), top = verticalPadding.dp(designAdapter)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start) {
        BaseText(
            text = txtTitle,
            color = colorResource(id = titleColor),
            fontSize = titleSize,
            weight = if (isBold)FontWeight.Medium else FontWeight.Normal)
        Spacer(modifier = Modifier.height(4F.dp(designAdapter)))

        Row(
            modifier = modifier
                .fillMaxWidth()
                .wrapContentHeight(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // Ignores clicks that follow the previous one within 1000 ms
            val lastClickTime = remember { mutableLongStateOf(0L) }
            // clickable comes before border and padding, so taps anywhere in the full-width row,
            // including its padded end, count.
            Row(modifier = Modifier
                .clickable {
                    val currentTime = System.currentTimeMillis()
                    // Example: a tap at t passes, then a tap at t+500 is ignored; the tap at
                    // t+1300 is also ignored because the time was reset at t+500.
                    if (currentTime - 1000 >= lastClickTime.longValue) {
                        onShowDialog.invoke(true)
                    }
                    // Runs for ignored taps too, so each tap, accepted or not, restarts the 1000
                    // ms window.
                    lastClickTime.longValue = currentTime
                }
                .fillMaxWidth()
                .height(rowHeight.dp(designAdapter))
                .border(
                    width = 0.3f.dp(designAdapter),
                    color = colorResource(id = R.color.background_bg_strock_height),
                    shape = RoundedCornerShape(4F.dp(designAdapter))
                )
                .padding(end = 10.5F.dp(designAdapter)),

                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceBetween){

                // SpaceBetween keeps this text at the start and pushes the arrow to the end of the
                // row.
                BaseText(
                    modifier=Modifier.padding(start = 9.5f.dp(designAdapter)),
                    text =txtEt, color =colorResource(id = textColor),
                    fontSize = textSize,
                    align = TextAlign.Left)

                // A null showArrow hides the arrow, the same as false.
                if (showArrow == true) {
                    Image(
                        painter = painterResource(R.mipmap.ic_advert_operations_down),
                        contentDescription = "",
                        modifier = Modifier.size(9F.dp(designAdapter))
                    )
                }

            }

        }

        // TextUtils.isEmpty is true for null, so the hint is hidden for both null and an empty
        // string.
        if (!TextUtils.isEmpty(subText)){

            // The hint always uses size 11 and BaseText's default colour, whatever textSize and
            // textColor are.
            BaseText(
                modifier = Modifier.padding(start = 5f.dp(designAdapter)),
                text = subText.toString(),
                fontSize = 11f,
            )

        }

    }

}
