/*
 * Constraint lambda for key 4, the left-column key of the second row. Keys 5 and 6 copy its top,
 * and key 7 links to its bottom.
 */
package com.ys.vending.common.compose.dialog

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

/**
 * Left edge follows keyDelete; with top and bottom both linked, the element centres vertically
 * between key1 and key7.
 */
internal class KeyBoardKey4Constraints(
    private val keyDelete: ConstrainedLayoutReference,
    private val key1: ConstrainedLayoutReference,
    private val key7: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainScope: ConstrainScope) {
        constrainScope.run {
            start.linkTo(keyDelete.start)
            // Key 1's bottom above and key 7's top below bound it vertically. Key 7 links its top
            // back to key 4's bottom, so each key refers to the other.
            top.linkTo(key1.bottom)
            bottom.linkTo(key7.top)
        }
    }
}
