/*
 * Draws full-size overlays over a control only when a block message is present, and shows that
 * message through YsUITools.showText when tapped. BlockingLayer uses a faintly tinted Compose box,
 * while HardBlockingLayer embeds a plain Android View whose tap handling depends on isContainer.
 */
package com.ys.background.compose

import android.content.Context
import android.view.View
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.ys.tools.utils.YsUITools

@Composable
fun BlockingLayer(context: Context, reason: String?) {
    // 已经被占用的话，再显示透明层，让用户知道那个不能点
    if (reason != null) {
        // Gray at 5% alpha leaves the content below visible; because clickable comes after the
        // 10dp clip, the tint and click ripple stay inside the rounded corners.
        Box(
            modifier = Modifier.Companion
                .fillMaxSize()
                .clip(RoundedCornerShape(10.dp))
                .background(Color.Gray.copy(alpha = 0.05f))
                // 点击时提示被占用的原因
                .clickable {
                    YsUITools.showText(context, reason)
                }
                .semantics {
                    // Marks the overlay as a button for accessibility services, since it reacts to
                    // taps.
                    role = Role.Button
                }
        )
    }
}

@Composable
fun HardBlockingLayer(isContainer: Boolean, controlInfo: String?) {
    // 已经被占用的话，再显示透明层，让用户知道那个不能点
    if (controlInfo != null) {
        // The plain View has no background, so it adds no visible tint and only its touch handling
        // matters.
        AndroidView(
            factory = { ctx ->
                View(ctx).apply {
                    setOnClickListener {
                        // When isContainer is false the view is not clickable, so taps do not
                        // reach this listener.
                        YsUITools.showText(ctx, controlInfo)
                    }

                    // 可点击时拦截下层的触摸事件 (set after the listener, which would make it clickable)
                    isClickable = isContainer
                }
            },
            modifier = Modifier.fillMaxSize()
        )
    }
}
