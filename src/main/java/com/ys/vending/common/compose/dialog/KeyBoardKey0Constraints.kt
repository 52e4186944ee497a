/*
 * Constraint lambda for key 0, the middle cell of the bottom row between delete and confirm. Keys
 * 2, 5 and 8 align their starts with it to form the middle column.
 */
package com.ys.vending.common.compose.dialog

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

/**
 * 删除确认间距约束
 */
class KeyBoardKey0Constraints(
    private val keyDelete: ConstrainedLayoutReference,
    private val keyConfirm: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    /**
     * Centred horizontally in the gap between delete and confirm, with its bottom on the parent
     * bottom.
     */
    override fun invoke(scope: ConstrainScope) {
        scope.start.linkTo(keyDelete.end)
        // Only the bottom is linked vertically, so the key rests on the parent's bottom edge.
        scope.bottom.linkTo(scope.parent.bottom)
        scope.end.linkTo(keyConfirm.start)
    }

}
