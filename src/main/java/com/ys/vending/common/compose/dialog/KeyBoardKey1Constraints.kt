/*
 * Constraint lambda for key 1 in the keypad's left column. Keys 2 and 3 copy its top, so moving
 * key 1 shifts that whole row, and key 4 hangs below it.
 */
package com.ys.vending.common.compose.dialog

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

/**
 * Constrains one keyboard element: left edge aligned with keyDelete, placed in the vertical gap
 * between enter's bottom and key7's top.
 */
internal class KeyBoardKey1Constraints(
    private val keyDelete: ConstrainedLayoutReference,
    private val enter: ConstrainedLayoutReference,
    private val key7: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainScope: ConstrainScope) {
        constrainScope.run {
            start.linkTo(keyDelete.start)
            // Linking to enter above and key 7 below centres the key between them. No end is
            // linked, so it stays aligned with the delete key's start.
            top.linkTo(enter.bottom)
            bottom.linkTo(key7.top)
        }
    }
}
