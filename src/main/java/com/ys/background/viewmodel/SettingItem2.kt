/*
 * One settings row: a title, the shown text, dialog choices and a selection callback.
 */
package com.ys.background.viewmodel

data class SettingItem2(
    val title: String,
    val text: String,
    val dialogList: List<String>,
    val onOptionSelected: (String) -> Unit
)
