package com.ys.background.compose.basicInfosetting.model

import androidx.compose.ui.unit.Dp

/**
 * 分隔符项
 */
data class DividerItem(val height: Dp)
