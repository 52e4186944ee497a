/*
 * The file-level suppression lets this file reach the internal designInfoProvider property and the
 * Measurer type. It builds a lambda for a semantics modifier on the keyboard's constraint layout.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.ys.vending.common.compose.dialog

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.Measurer
import androidx.constraintlayout.compose.designInfoProvider

/**
 * Semantics block that hands the Measurer to setDesignInfoProvider so the constraint layout can
 * report its design information.
 */
internal class KeyBoardDesignInfoSemantics(
    private val measurer: Measurer,
) : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(semanticsPropertyReceiver: SemanticsPropertyReceiver) {
        // Assigns the same Measurer instance every time the semantics block runs.
        semanticsPropertyReceiver.designInfoProvider = measurer
    }
}
