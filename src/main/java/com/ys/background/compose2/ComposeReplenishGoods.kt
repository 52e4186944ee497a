/*
 * Draws a stateless circular check toggle: the caller owns the checked state, gets the flipped
 * value through the callback and must pass it back in for the icon to change. The button and icon
 * are both sized with dp at 16 and the supplied DesignAdapter.
 */
package com.ys.background.compose2

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.outlined.CheckCircle
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import com.ys.res.R
import com.ys.ui.DesignAdapter
import com.ys.ui.dp

@Composable
internal fun CustomCheckbox(
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
    designAdapter: DesignAdapter
) {
    // A click only reports the negated value, so if the caller ignores the callback, the toggle
    // stays as it is.
    IconButton(onClick = { onCheckedChange(!checked) },
        modifier = modifier.size(dp(16f, designAdapter))) {
        // The icon shape (filled or outlined) and its tint (theme or gray) show which state is
        // active.
        if (checked) {
            Icon(
                imageVector = Icons.Filled.CheckCircle,
                contentDescription = "Checked",
                tint = colorResource(R.color.background_bg_theme),
                modifier = Modifier.size(dp(16f, designAdapter))
            )
        } else {
            Icon(
                imageVector = Icons.Outlined.CheckCircle,
                contentDescription = "Unchecked",
                tint = colorResource(R.color.background_gray_color),
                modifier = Modifier.size(dp(16f, designAdapter))
            )
        }
    }
}
