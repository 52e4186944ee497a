package com.ys.languagelibrary

import androidx.compose.runtime.Composable

// Empty content slot
internal val LanguageActivityEmptyContent: @Composable () -> Unit = {}
