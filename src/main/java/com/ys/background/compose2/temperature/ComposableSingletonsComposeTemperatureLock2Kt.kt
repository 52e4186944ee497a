package com.ys.background.compose2.temperature

import androidx.compose.runtime.Composable

/**
 * Holds one lambda instance built once and shared across recompositions.
 */
object ComposableSingletonsComposeTemperatureLock2Kt {
    // An empty composable body: it emits nothing.
    internal val empty: @Composable () -> Unit = {}
}
