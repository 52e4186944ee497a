/*
 * Empty composable that renders nothing, usable as a placeholder slot.
 */
package com.ys.background.compose

import androidx.compose.runtime.Composable

@Composable
fun BgNullComposable(){
    // 空占位组件, 不显示任何内容.
}
