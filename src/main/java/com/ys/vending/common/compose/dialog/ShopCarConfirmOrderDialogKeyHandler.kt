/*
 * The handler is an object that implements the function type. Its single instance can be passed
 * directly wherever a (KeyEvent) -> Boolean callback is expected, and it keeps no state between
 * calls.
 */
package com.ys.vending.common.compose.dialog

import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.type
import com.ys.controller.ComponentControllerBase
import com.ys.controller.manager.YsManager

/**
 * Key handler for the shop car confirm order dialog: forwards key-down events
 * to the component controller and always consumes the event.
 */
object ShopCarConfirmOrderDialogKeyHandler : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean =
        handleKeyEvent(event)

    private fun handleKeyEvent(event: KeyEvent): Boolean {
        // Only key-down is forwarded, so each press reaches the controller once rather than twice.
        if (event.type == KeyEventType.KeyDown) {
            // The controller is fetched on every press rather than cached, so a replaced
            // controller is picked up at once; a null one just skips forwarding.
            val componentController: ComponentControllerBase? = YsManager.instance.componentController
            componentController?.analysisKeyEvent(event.nativeKeyEvent)
        }
        // Returning true on every event, including key-up and when no controller exists, stops the
        // key from propagating to other handlers while the dialog has focus.
        return true
    }
}
