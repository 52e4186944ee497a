/*
 * Draws one full-width row with a title at the left and its value text at the right, both at font
 * size 11 but with separate color resources.
 */
package com.ys.background.compose2.basicInfosetting.comm

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource

import com.ys.compose.base.BaseText
import com.ys.res.R
import com.ys.ui.DesignAdapter

@Composable
fun LayoutTitleText2(modifier: Modifier = Modifier, title: String, text: String) {
    val adapter = DesignAdapter.LocalDesignAdapter.current
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        BaseText(
            text = title,
            color = colorResource(R.color.background_bg_text_child),
            fontSize = 11f)
        // The weighted spacer takes all width left over after both texts are measured, which
        // pushes the value text to the row's right edge.
        Spacer(Modifier.weight(1f))
        BaseText(
            text = text,
            color = colorResource(R.color.background_bg_text),
            fontSize = 11f)
    }

}
