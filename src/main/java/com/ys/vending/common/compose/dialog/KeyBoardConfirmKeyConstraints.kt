/*
 * Constraint lambda for the confirm key in the keypad's bottom row. It is anchored to key 0, so it
 * follows key 0's position.
 */
package com.ys.vending.common.compose.dialog

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

/**
 * 键0结束约束
 */
class KeyBoardConfirmKeyConstraints(private val key0: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    /**
     * Fills the space right of key 0 to the parent's right edge, with its bottom on the parent
     * bottom.
     */
    override fun invoke(scope: ConstrainScope) {
        scope.start.linkTo(key0.end)
        scope.bottom.linkTo(scope.parent.bottom)
        // Start and end are both linked and no width is set, so the key is centred between key 0's
        // end and the parent's end.
        scope.end.linkTo(scope.parent.end)
    }
}
