/*
 * Constraint lambda for key 8, the middle-column key of key 7's row.
 */
package com.ys.vending.common.compose.dialog

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

/**
 * 键0开始约束
 */
class KeyBoardKey8Constraints(
    private val key0: ConstrainedLayoutReference,
    private val key7: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    /**
     * Left-aligned with key 0 and top-aligned with key 7, so it shares key 7's row.
     */
    override fun invoke(scope: ConstrainScope) {
        scope.start.linkTo(key0.start)
        // Only the top is linked, so key 8 follows key 7 vertically but is not centred in any
        // span.
        scope.top.linkTo(key7.top)
    }
}
