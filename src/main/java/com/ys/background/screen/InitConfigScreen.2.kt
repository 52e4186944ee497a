package com.ys.background.screen

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ys.compose.base.BaseDialog
import com.ys.compose.base.BaseText
import com.ys.compose.base.WheelPicker
import com.ys.compose.base.composeClick
import com.ys.res.R
import com.ys.service.YsServiceManager

@Composable
fun DeviceConfigItem(title: String, content: String, onClick: () -> Unit) {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        BaseText(text = title)
        Spacer(modifier = Modifier.size(5.dp))

        // The whole rounded row is the tap target, not just the text or icon.
        Row(
            modifier = Modifier
                .background(colorResource(R.color.white), RoundedCornerShape(10.dp))
                .composeClick {
                    onClick()
                }
                .padding(horizontal = 5.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) lets the text take all width left after the fixed 25dp arrow icon, so
            // long values shrink the text area rather than pushing the icon out.
            BaseText(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .padding(vertical = 15.dp),
                text = content,
                align = TextAlign.Center, color = colorResource(R.color.background_text), fontSize = 24f
            )
            // Decorative arrow with an empty description, tinted so the icon follows the theme
            // gray regardless of its source colors.
            Image(
                modifier = Modifier.size(25.dp),
                painter = painterResource(id = R.mipmap.icon_pay_left),
                contentDescription = "",
                colorFilter = ColorFilter.tint(colorResource(R.color.background_gray_color))
            )
        }
    }
}

@Composable
fun SelectDialog(list: List<String>, titleParam: String, recordSelectedValue: String, dismiss: () -> Unit, onConfirm: (String) -> Unit) {
    // Remembered once, so a new list passed on later recompositions is ignored and the picker
    // keeps the first one.
    val items = remember { list }
    // Plain local, not remembered state: holds the wheel's latest choice between recompositions,
    // starting from recordSelectedValue so confirming without scrolling returns the recorded
    // value. A recomposition resets it to that value.
    var selectedToReturnTime = recordSelectedValue
    BaseDialog {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 40.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Spacer(modifier = Modifier.height(20.dp))
            BaseText(text = titleParam, fontSize = 24f)
            // The picker reports an index into items; that index must be inside the same list used
            // to build the wheel, or items[it] throws.
            WheelPicker(
                items = items,
                selectedItem = recordSelectedValue,
                visibleCount = 5,
                onSelectedChanged = {
                    selectedToReturnTime = items[it]
                },
                height = 30
            )

            HorizontalDivider(modifier = Modifier.fillMaxWidth(), thickness = 1.dp, color = Color.Black)
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(100.dp),
                horizontalArrangement = Arrangement.SpaceEvenly,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The two buttons share the row width equally through weight(1f), with a
                // full-height divider between them.
                Text(
                    text = YsServiceManager.getInstance().getString(R.string.cancel),
                    modifier = Modifier
                        .weight(1f)
                        .wrapContentHeight()
                        .clickable(onClick = { dismiss() })
                        .padding(vertical = 30.dp),
                    fontSize = 24.sp,
                    textAlign = TextAlign.Center
                )

                VerticalDivider(modifier = Modifier
                    .width(1.dp)
                    .fillMaxHeight(), color = Color.Black)

                Text(
                    text = YsServiceManager.getInstance().getString(R.string.confirm),
                    modifier = Modifier
                        .weight(1f)
                        .wrapContentHeight()
                        .clickable(onClick = { onConfirm(selectedToReturnTime) })
                        .padding(vertical = 30.dp),
                    fontSize = 24.sp,
                    color = colorResource(R.color.background_main_color),
                    textAlign = TextAlign.Center
                )

            }
        }
    }
}
