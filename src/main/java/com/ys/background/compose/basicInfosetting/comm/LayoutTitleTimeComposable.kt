/*
 * Draws a clickable, bordered row showing a start time and an end time separated by a dash, with
 * an optional downward arrow at the right. Tapping anywhere in the row calls onShowDialog with
 * true, and the caller decides what to open. All sizes are scaled through the current
 * DesignAdapter. The text colour shows whether the start value looks like a time.
 */
package com.ys.background.compose.basicInfosetting.comm

import androidx.compose.foundation.clickable
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import com.ys.compose.base.BaseEllipsisText
import com.ys.compose.base.composeClick
import com.ys.compose.widget.DownwardArrowIcon
import com.ys.res.R
import com.ys.ui.DesignAdapter
import com.ys.ui.dp
import com.ys.ui.sp

@Composable
fun LayoutTitleTimeComposable(
    modifier: Modifier= Modifier,
    startTime:String,
    endTime:String,
    showArrow:Boolean? =true,
    extraText:String? =null,
    onShowDialog: (Boolean)->Unit,
){
    val adapter = DesignAdapter.LocalDesignAdapter.current
    // Only startTime is checked. "08:00" gives the normal text colour, while a value without a
    // colon, such as a placeholder label, gives gray. The same colour is applied to both times and
    // the dash.
    val timeColor = if (startTime.contains(":")) R.color.background_text else R.color.background_gray_color
    Row(
        modifier = modifier
            .clickable(onClick = composeClick {
                onShowDialog.invoke(true)
            })
            .fillMaxWidth()
            .border(0.5f.dp(adapter), colorResource(id = R.color.background_border), shape = RoundedCornerShape(5f.dp(adapter)))
            .padding(horizontal = 5f.dp(adapter), vertical = 8f.dp(adapter)),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ){
        BaseEllipsisText(
            startTime,
            modifier=Modifier.padding(horizontal = 20f.dp(adapter)),
            fontSize = 9f.sp(adapter),
            colorRes = timeColor,
            alignment = Alignment.Center,)
        BaseEllipsisText( "—", fontSize = 9f.sp(adapter), colorRes = timeColor,)
        BaseEllipsisText(
            endTime,
            modifier=Modifier.padding(horizontal = 20f.dp(adapter)),
            fontSize = 9f.sp(adapter),
            colorRes = timeColor,
            alignment = Alignment.Center,)
        // showArrow is nullable, so both null and false hide the arrow; only an explicit true
        // shows it.
        if (showArrow==true){
            DownwardArrowIcon(
                strokeWidth = 1f.dp(adapter),
                width = 10f.dp(adapter),
            )
        }

    }
}
