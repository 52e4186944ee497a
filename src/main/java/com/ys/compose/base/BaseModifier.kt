/*
 * Builds a modifier that scrolls text sideways in a repeating marquee, optionally capped to a
 * maximum width.
 */
package com.ys.compose.base

import androidx.compose.foundation.basicMarquee
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object BaseModifier {

    fun textMarquee(
        maxWidth: Int = 0,
        initialDelayMillis: Int = 100,
        velocity: Int = 40
    ): Modifier {
        // A maxWidth of 0 or less adds no cap, while 200 limits the width to 200dp, so longer text
        // scrolls at velocity dp per second.
        return Modifier
            .then(if (maxWidth > 0) Modifier.sizeIn(maxWidth = maxWidth.dp) else Modifier)
            .wrapContentWidth()
            .basicMarquee(
                iterations = Int.MAX_VALUE,
                initialDelayMillis = initialDelayMillis,
                velocity = velocity.dp
            )
    }
}
