/*
 * Builds a modifier that scrolls text as a marquee, with an optional width cap.
 */
package com.ys.languagelibrary.base

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.basicMarquee
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object BaseModifier {
    @OptIn(ExperimentalFoundationApi::class)
    fun textMarquee(maxWidth:Int=0, initialDelayMillis:Int=100, velocity:Int=40): Modifier {

        var modifier: Modifier = Modifier

        // A maxWidth of zero or less means no cap. A maxWidth of 200 limits the width to 200.dp,
        // so longer text scrolls.
        if(maxWidth>0)
            modifier=modifier.sizeIn(maxWidth = maxWidth.dp)

        // Int.MAX_VALUE iterations makes the scroll repeat practically without end. Velocity is in
        // dp per second.
        return  modifier.wrapContentWidth().basicMarquee(Int.MAX_VALUE,
            initialDelayMillis = initialDelayMillis,
            velocity = velocity.dp
        )
    }
}
