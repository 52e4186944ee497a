/*
 * Supplies a DesignAdapter to Compose subtrees through the LocalDesignAdapter composition local
 * and converts design-space numbers to Dp and TextUnit with it. Nested providers read the nearest
 * parent adapter and either reuse it or build one that keeps the parent's font scale.
 */
package com.ys.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import com.ys.ui.DesignAdapter.Companion.LocalDesignAdapter

@Composable
fun ProvideDesignAdapter(
    designWidth: Float = 400f,
    designHeight: Float = 640f,
    content: @Composable () -> Unit
) {
    // remember has no keys, so the adapter built on first composition is kept even if designWidth
    // or designHeight change later.
    val adapter = remember { DesignAdapter(designWidth, designHeight) }
    CompositionLocalProvider(LocalDesignAdapter provides adapter) {
        content()
    }
}

// 复用已有 DesignAdapter，通过 canReuseFor() 判断是否可继承，避免重复创建
@Composable
fun ProvideReusableAdapter(
    designWidth: Float = 400f,
    designHeight: Float = 640f,
    content: @Composable () -> Unit
) {
    val parent = LocalDesignAdapter.current
    // When the parent cannot be reused, a new adapter keyed on the two sizes is made and given the
    // parent's fontScale, so only layout scaling changes.
    val adapter = if (parent.canReuseFor(designWidth, designHeight)) parent
    else remember(designWidth, designHeight) { DesignAdapter(designWidth, designHeight).also { it.fontScale = parent.fontScale } }
    CompositionLocalProvider(LocalDesignAdapter provides adapter, content)
}

// 为子树覆盖字体缩放系数，布局缩放继承父级不变
@Composable
fun WithFontScale(fontScale: Float, content: @Composable () -> Unit) {
    val parent = LocalDesignAdapter.current
    // Keyed on parent and fontScale, so a new parent adapter or a new scale rebuilds it with the
    // parent's design size.
    val adapter = remember(parent, fontScale) {
        DesignAdapter(parent.designWidth, parent.designHeight).also { it.fontScale = fontScale }
    }
    CompositionLocalProvider(LocalDesignAdapter provides adapter) { content() }
}

@Composable
fun dp(designValue: Float, adapter: DesignAdapter) = adapter.dp(designValue)

@Composable
fun sp(designValue: Float, adapter: DesignAdapter) = adapter.sp(designValue)

fun Float.dp(designAdapter: DesignAdapter): Dp = designAdapter.dp(this)

fun Int.dp(designAdapter: DesignAdapter): Dp = designAdapter.dp(this.toFloat())

fun Float.sp(designAdapter: DesignAdapter): TextUnit = designAdapter.sp(this)

fun Int.sp(designAdapter: DesignAdapter): TextUnit = designAdapter.sp(this.toFloat())

/** Width on the 1080 x 1920 pixel design, scaled by the screen width. */
val Int.w: Dp
    get() = (this * DesignAdapter.screenWidthDp() / DesignAdapter.PX_DESIGN_WIDTH).dp

/** Height on the 1080 x 1920 pixel design, scaled by the screen height. */
val Int.h: Dp
    get() = (this * DesignAdapter.screenHeightDp() / DesignAdapter.PX_DESIGN_HEIGHT).dp

/** Size on the 1080 x 1920 pixel design scaled by the smaller ratio, so it keeps its shape. */
val Int.r: Dp
    get() = (this * DesignAdapter.pxScale()).dp
