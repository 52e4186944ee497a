/*
 * Lists the two style choices AppThemeManager.pallet can hold.
 */
package com.ys.ui.theme

enum class YsStyleScheme { DARK, LIGHT }
