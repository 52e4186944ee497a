/*
 * Lazy-list item content that draws only a fixed gap; as an object, one instance serves every
 * call.
 */
package com.ys.background.compose.aboutlocal

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Item content for a lazy list that only adds a fixed 40dp vertical gap; it reads nothing from the
 * item scope.
 */
internal object DeviceBasicInfoSpacer {
    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        // Only a height is set, so the spacer adds vertical space and no width of its own.
        Spacer(
            modifier = Modifier.height(40.dp)
        )
    }
}
