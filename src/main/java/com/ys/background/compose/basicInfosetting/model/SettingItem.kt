package com.ys.background.compose.basicInfosetting.model

/**
 * 设置项
 */
data class SettingItem(
    val titleResId: Int,
    val text: String,
    val onShowDialog: (Boolean) -> Unit
)
