/*
 * Places the coin type grid dialog content on a Material3 Surface with a white fill and 16 dp
 * rounded corners. The constructor keeps the title, coin types, denomination states, button texts
 * and both callbacks unchanged. invoke passes them on to CoinTypeGridDialogContent and calls the
 * result inside the surface's content slot.
 */
package com.ys.background.compose.paymode

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

// White rounded surface that hosts the coin type grid dialog body.
internal class CoinTypeGridDialogSurface(
    private val title: String,
    private val coinTypes: List<String>,
    private val denominationBeanList: List<MutableState<DenominationBean>>,
    private val onDismiss: () -> Unit,
    private val cancelText: String,
    private val onSelect: (List<DenominationBean>) -> Unit,
    private val confirmText: String
) {
    /**
     * Must be called during composition. Each recomposition builds a fresh
     * CoinTypeGridDialogContent from the same stored fields.
     */
    @Composable
    operator fun invoke() {
        // Content is delegated to CoinTypeGridDialogContent, so argument
        // order here must match its constructor exactly.
        Surface(
            shape = RoundedCornerShape(16.dp),
            color = Color.White,
            content = { CoinTypeGridDialogContent(
                title,
                coinTypes,
                denominationBeanList,
                onDismiss,
                cancelText,
                onSelect,
                confirmText
            )() }
        )
    }
}
