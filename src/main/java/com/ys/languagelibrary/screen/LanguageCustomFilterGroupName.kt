/*
 * Holds one LanguageGroup and, when invoked inside composition, renders its groupName as a Text in
 * the background text color. The group is fixed at construction, so showing a different group
 * needs a new instance.
 */
package com.ys.languagelibrary.screen

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.sp

import com.ys.languagelibrary.R
import com.ys.languagelibrary.base.BaseModifier
import com.ys.languagelibrary.entity.LanguageGroup

/**
 * Draws the group name on one line with marquee scrolling at 24.sp. A null name shows as the text
 * "null" because of the string template.
 */
internal class LanguageCustomFilterGroupName(private val group:LanguageGroup){
    @Composable
    operator fun invoke() {
        Text(
            "${group.groupName}",
            modifier = Modifier.then(BaseModifier.textMarquee(0)),
            color = colorResource(R.color.background_text),
            fontSize = 24.sp,
            maxLines = 1
        )
    }
}
