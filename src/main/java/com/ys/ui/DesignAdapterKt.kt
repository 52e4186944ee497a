package com.ys.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import com.ys.ui.DesignAdapter.Companion.LocalDesignAdapter

@Composable
fun ProvideDesignAdapter(
    designWidth: Float = 400f,
    designHeight: Float = 640f,
    content: @Composable () -> Unit
) {
    // remember has no keys, so later changes to designWidth or designHeight do not rebuild the
    // adapter.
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
    // A new adapter copies the parent's fontScale, so text scaling carries into the new design
    // size.
    val adapter = if (parent.canReuseFor(designWidth, designHeight)) parent
    else remember(designWidth, designHeight) { DesignAdapter(designWidth, designHeight).also { it.fontScale = parent.fontScale } }
    CompositionLocalProvider(LocalDesignAdapter provides adapter, content)
}

// 为子树覆盖字体缩放系数，布局缩放继承父级不变
@Composable
fun WithFontScale(fontScale: Float, content: @Composable () -> Unit) {
    val parent = LocalDesignAdapter.current
    // Keyed on parent and fontScale, so a change to either builds a new adapter with the parent's
    // design size.
    val adapter = remember(parent, fontScale) {
        DesignAdapter(parent.designWidth, parent.designHeight).also { it.fontScale = fontScale }
    }
    CompositionLocalProvider(LocalDesignAdapter provides adapter) { content() }
}

@Composable
fun dp(designValue: Float, adapter: DesignAdapter) = adapter.dp(designValue)

@Composable
fun sp(designValue: Float, adapter: DesignAdapter) = adapter.sp(designValue)
