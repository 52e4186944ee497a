/*
 * Holds three reassignable button label blocks, each rendering the same localized string from the
 * YsServiceManager singleton as centered 24 sp text.
 */
package com.ys.background.compose.basicInfosetting

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import com.ys.res.R
import com.ys.service.YsServiceManager

/**
 * Button label contents used by the role manager screen.
 */
object ComposableSingletonsRoleManager {
    /**
     * The RowScope receiver lets it fill a Row-based content slot; the string is looked up again
     * on each composition, not cached.
     */
    internal var lambda_1: @Composable RowScope.() -> Unit = {
        Text(
            text = YsServiceManager.getInstance().getString(R.string.bg_change),
            fontSize = 24.0f.sp,
            textAlign = TextAlign.Center
        )
    }

    /**
     * Same text and styling as lambda_1, but a separate value, so replacing one leaves the others
     * unchanged.
     */
    internal var lambda_2: @Composable RowScope.() -> Unit = {
        Text(
            text = YsServiceManager.getInstance().getString(R.string.bg_change),
            fontSize = 24.0f.sp,
            textAlign = TextAlign.Center
        )
    }

    /**
     * Being an internal var, any code in this module can swap it, and later reads get the new
     * block.
     */
    internal var lambda_3: @Composable RowScope.() -> Unit = {
        Text(
            text = YsServiceManager.getInstance().getString(R.string.bg_change),
            fontSize = 24.0f.sp,
            textAlign = TextAlign.Center
        )
    }
}
