/*
 * Builds a help dialog in Compose, stacked top to bottom inside BaseDialog: a right-aligned close
 * label, a title, centred body text, an optional two-column grid of tips and a confirm button. The
 * two button labels are looked up through YsServiceManager by resource id, and everything else is
 * passed in. Taps are reported only through the two callbacks. Because onConfirm defaults to
 * onCancel, a caller that passes just onCancel gets the same action from both labels.
 */
package com.ys.background.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp

import com.ys.compose.base.BaseDialog
import com.ys.compose.base.BaseText
import com.ys.res.R
import com.ys.service.YsServiceManager

/**
 * 提示信息帮助框
 */
@Composable
fun TipMsgHelpDialog(
    title: String,
    content: String,
    tipList: List<String>? = null,
    onCancel: () -> Unit,
    onConfirm: () -> Unit = onCancel,
) {
    BaseDialog {
        Column(
            modifier = Modifier
                .padding(30.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The weighted spacer takes all the width left after the close label is measured,
            // which pushes the label to the right edge.
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                Spacer(modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f))
                BaseText(
                    text = YsServiceManager.getInstance().getString(R.string.close),
                    modifier = Modifier
                        .clickable {
                            // This only calls onCancel and does not hide the dialog here, so
                            // closing depends on what the caller does in the callback.
                            onCancel()
                        },
                )
            }
            // A content-less Spacer with padding on every side measures twice that padding, so
            // this gap is 20dp. The later 20dp, 10dp, 30dp and 10dp spacers likewise give 40dp,
            // 20dp, 60dp and 20dp.
            Spacer(modifier = Modifier.padding(10.dp))
            BaseText(
                text = title,
            )
            Spacer(modifier = Modifier.padding(20.dp))
            Text(
                modifier = Modifier
                    .wrapContentHeight()
                    .fillMaxWidth(),
                text = content,
                color = colorResource(id = R.color.background_text),
                fontSize = 24.sp,
                textAlign = TextAlign.Center,
                style = TextStyle(lineHeight = 2.em)
            )
            // A null list drops both the spacer and the grid. An empty list still adds them,
            // leaving a bordered grid with no cells.
            if (tipList != null) {
                Spacer(modifier = Modifier.padding(10.dp))
                LazyVerticalGrid(
                    modifier = Modifier
                        .wrapContentHeight()
                        .fillMaxWidth()
                        .border(
                            width = 1.dp, color = colorResource(
                                id =
                                R.color.background_border_line
                            )
                        ),
                    columns = GridCells.Fixed(2),
                    state = rememberLazyGridState()
                ) {
                    // Cells fill left to right across two columns, so five tips make three rows,
                    // with the fifth alone on the left. Each index passed lies in 0 until
                    // tipList.size, which tipMsgHelpItem relies on when it indexes the list.
                    items(tipList.size) { index ->
                        tipMsgHelpItem(tipList, index)
                    }
                }
            }
            Spacer(modifier = Modifier.padding(30.dp))
            // Modifier order matters here: clickable and background come before padding, so the
            // 50dp by 15dp padding lies inside both the rounded fill and the tap area.
            BaseText(
                text = YsServiceManager.getInstance().getString(
                    R.string
                        .confirm
                ),
                color = colorResource(id = R.color.white),
                modifier = Modifier
                    .clickable {
                        onConfirm()
                    }
                    .background(
                        color =
                        colorResource(id =
                        R.color
                            .background_login_timer), shape =
                        RoundedCornerShape(
                            10
                                .dp
                        )
                    )
                    .padding(horizontal = 50.dp, vertical = 15.dp)
            )
            Spacer(modifier = Modifier.padding(10.dp))
        }
    }
}

/**
 * One cell of the tip grid: the tip at index, framed by a thin line, centred at 22sp.
 */
@Composable
private fun tipMsgHelpItem(tipList: List<String>, index: Int) {
    // Each cell draws its own 1dp border, so where two cells meet their lines sit side by side.
    Text(
        modifier = Modifier
            .fillMaxWidth()
            .border(width = 1.dp, color = colorResource(id = R.color.background_border_line))
            .padding(vertical = 10.dp, horizontal = 5.dp),
        text = tipList[index],
        color = colorResource(id = R.color.background_text),
        fontSize = 22.sp,
        textAlign = TextAlign.Center
    )
}
