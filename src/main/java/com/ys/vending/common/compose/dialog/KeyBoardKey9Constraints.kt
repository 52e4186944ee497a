/*
 * Constraint lambda for key 9, the right-column key of key 7's row.
 */
package com.ys.vending.common.compose.dialog

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

/**
 * 确认开始约束
 */
class KeyBoardKey9Constraints(
    private val keyConfirm: ConstrainedLayoutReference,
    private val key7: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    /**
     * Left-aligned with the confirm key and top-aligned with key 7, so it sits in key 7's row.
     */
    override fun invoke(scope: ConstrainScope) {
        // The confirm key's start fixes the column, the same anchor that keys 3 and 6 use.
        scope.start.linkTo(keyConfirm.start)
        scope.top.linkTo(key7.top)
    }
}
