/*
 * Constraint lambda for key 5, the middle-column key of key 4's row.
 */
package com.ys.vending.common.compose.dialog

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

/**
 * Aligns the element's start with key0 and its top with key4, so it shares key4's row.
 */
internal class KeyBoardKey5Constraints(
    private val key0: ConstrainedLayoutReference,
    private val key4: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainScope: ConstrainScope) {
        constrainScope.run {
            start.linkTo(key0.start)
            // Copying key 4's top aligns the row without linking a bottom, so key 5 moves whenever
            // key 4 does.
            top.linkTo(key4.top)
        }
    }
}
