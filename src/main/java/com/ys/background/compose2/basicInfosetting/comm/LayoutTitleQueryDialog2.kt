/*
 * Renders a labelled picker field with no state of its own: a small title caption, a bordered row
 * showing the current value with an action label at its end, and an optional sub-caption
 * underneath. A tap on the row asks the caller to open a dialog through onShowDialog(true), and a
 * tap on the action label sends index to onItemClick. The caller owns the dialog's visibility and
 * the shown values, and passes them back in on each recomposition.
 */
package com.ys.background.compose2.basicInfosetting.comm

import android.text.TextUtils
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.style.TextAlign
import com.ys.compose.base.BaseText
import com.ys.res.R
import com.ys.service.YsServiceManager
import com.ys.ui.DesignAdapter
import com.ys.ui.dp

@Composable
fun LayoutTitleQueryDialog2(
    modifier: Modifier = Modifier,
    title : String,
    text : String,
    subText : String? = null,
    onShowDialog : (Boolean)->Unit,
    onItemClick : ((index : Int)->Unit)? = null,
    buttonText : String = YsServiceManager.getInstance().getString(R.string.query) ,
    index : Int = 1 ,
    dialogEnabled : Boolean? = true
) {
    // Every size below goes through dp(value, designAdapter), so the whole field scales with the
    // design adapter taken from the composition.
    val designAdapter = DesignAdapter.LocalDesignAdapter.current
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        BaseText(
            text = title,
            color = colorResource(id = R.color.background_bg_text_child),
            fontSize = 11f)
        Spacer(modifier = Modifier.height(dp(4f, designAdapter)))
        Row(
            modifier = Modifier
                .clickable(onClick = {
                    if (dialogEnabled == true) {
                        // dialogEnabled is nullable, and the == true check treats null the same as
                        // false, so both leave the row inert.
                        onShowDialog(true)
                    }
                })
                .fillMaxWidth()
                .height(dp(28f, designAdapter))
                .border(dp(0.3f, designAdapter), colorResource(id = R.color.background_bg_strock_height), RoundedCornerShape(dp(4f, designAdapter))),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            BaseText(
                modifier = Modifier
                    .padding(start = dp(9.5f, designAdapter)),
                text = text,
                color = colorResource(id = R.color.background_bg_text),
                fontSize = 11f,
                align = TextAlign.Left)
            // This clickable sits inside the row's clickable, and in Compose the inner one takes
            // the tap. Tapping the label therefore reports index instead of opening the dialog.
            BaseText(
                modifier = Modifier
                    .clickable(onClick = {
                        onItemClick?.invoke(index)
                    })
                    .padding(horizontal = dp(9.5f, designAdapter)),
                text = buttonText,
                color = colorResource(id = R.color.background_bg_theme),
                fontSize = 11f)
        }
        // TextUtils.isEmpty is true for both null and "", so the sub-caption shows only when
        // subText has at least one character. That also makes the toString() below produce the
        // real text.
        if (!TextUtils.isEmpty(subText)) {
            BaseText(
                modifier = Modifier
                    .padding(start = dp(5f, designAdapter)),
                text = subText.toString(),
                fontSize = 11f)
        }
    }
}
