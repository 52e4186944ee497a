/*
 * Constraint lambda for key 7, the left-column key of the third row. Keys 8 and 9 copy its top,
 * and the delete key hangs below it.
 */
package com.ys.vending.common.compose.dialog

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

/**
 * Bottom links to keyDelete's top, so the element sits between key4 and keyDelete, column-aligned
 * with keyDelete.
 */
internal class KeyBoardKey7Constraints(
    private val keyDelete: ConstrainedLayoutReference,
    private val key4: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainScope: ConstrainScope) {
        constrainScope.run {
            start.linkTo(keyDelete.start)
            // Key 4 and key 7 each link to the other's edge, and the delete key's top links to key
            // 7's bottom.
            top.linkTo(key4.bottom)
            bottom.linkTo(keyDelete.top)
        }
    }
}
