package com.ys.background.compose.basicInfosetting.model

/**
 * 查询项
 */
data class QueryItem(
    val titleResId: Int,
    val text: String,
    val onShowDialog: (Boolean) -> Unit,
    val onQuery: (Int) -> Unit,
    val queryText: String,
    val queryPosition: Int
)
