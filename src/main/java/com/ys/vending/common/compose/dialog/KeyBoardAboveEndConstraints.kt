/*
 * Supplies a constraint lambda bound to one keyboard reference, for passing to constrainAs on an
 * element of the keyboard dialog.
 */
package com.ys.vending.common.compose.dialog

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

/**
 * 键盘结束约束
 */
class KeyBoardAboveEndConstraints(private val keyboard: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    /**
     * Pins the element's right edge to the keyboard's and puts it directly above the keyboard,
     * mirroring the back button.
     */
    override fun invoke(scope: ConstrainScope) {
        scope.end.linkTo(keyboard.end)
        // Only end and bottom are linked, so the element keeps its own size and is not centred in
        // any span.
        scope.bottom.linkTo(keyboard.top)
    }
}
