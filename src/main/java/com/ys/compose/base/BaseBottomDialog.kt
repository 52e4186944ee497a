/*
 * Shows caller content as a bottom panel inside BaseFullDialog, with cancelable controlling
 * back-press dismissal and dismissOnTouchOutside controlling outside-click dismissal. Both default
 * to false, so by default neither gesture closes the dialog.
 */
package com.ys.compose.base

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@Composable
fun BaseBottomDialog(
    backgroundColor: Color = Color.White,
    cancelable: Boolean = false,
    dismissOnTouchOutside: Boolean = false,
    usePlatformDefaultWidth: Boolean = true,
    height: Int = 500,
    content: @Composable () -> Unit
) {
    BaseFullDialog(
        dismissOnBackPress = cancelable,
        dismissOnClickOutside = dismissOnTouchOutside,
        content = {
            // The panel is pinned to the bottom of the dialog area with rounded top corners
            Box {
                // The align modifier needs the outer Box as its parent scope, which is why the
                // panel is wrapped in two boxes. The background paints the rounded shape but does
                // not clip what is drawn inside it.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(
                            backgroundColor, shape = RoundedCornerShape(
                                topStart = 30.dp,
                                topEnd = 30.dp,
                            )
                        )
                        .align(Alignment.BottomCenter)
                ) {
                    // The panel has no height modifier, so the content sets its height while the
                    // panel spans the full width.
                    content.invoke()
                }
            }
        }
    )
}
