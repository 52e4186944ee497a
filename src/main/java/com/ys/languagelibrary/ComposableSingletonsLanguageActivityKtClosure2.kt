package com.ys.languagelibrary

import androidx.compose.runtime.Composable

// Empty content slot
internal val ComposableSingletonsLanguageActivityKtClosure2: @Composable () -> Unit = {}
