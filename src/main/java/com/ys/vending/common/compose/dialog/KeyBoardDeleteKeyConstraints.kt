/*
 * Constraint lambda for the delete key, the bottom-left cell of the keypad. The input field and
 * the left-column keys align their edges to it.
 */
package com.ys.vending.common.compose.dialog

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

/**
 * 键7下方、键0左侧的约束
 */
class KeyBoardDeleteKeyConstraints(
    private val key7: ConstrainedLayoutReference,
    private val key0: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    /**
     * Fills the cell below key 7 between the parent's left edge and key 0, down to the parent
     * bottom.
     */
    override fun invoke(scope: ConstrainScope) {
        scope.start.linkTo(scope.parent.start)
        // Top and bottom are both linked, so the key centres vertically between key 7's bottom and
        // the parent's bottom.
        scope.top.linkTo(key7.bottom)
        scope.bottom.linkTo(scope.parent.bottom)
        scope.end.linkTo(key0.start)
    }
}
