/*
 * Wraps one Measurer in a function object that Compose semantics can call. Every call writes that
 * same instance into the receiver, so what tooling sees always matches the instance given at
 * construction.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.ys.vending.common.compose.dialog

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.Measurer
import androidx.constraintlayout.compose.designInfoProvider

/**
 * Semantics block that exposes the layout's Measurer as the design-info provider, so tooling can
 * inspect the resolved constraints.
 */
internal class ShippingCarDialogDesignInfoSemantics(private val measurer: Measurer) : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics.designInfoProvider = measurer
    }
}
