/*
 * Constraint lambda for the input field at the top of the keypad. Its width comes from the delete
 * and confirm columns and its height limit from key 1's row.
 */
package com.ys.vending.common.compose.dialog

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

/**
 * 键1上方、横跨删除键与确认键的约束
 */
class KeyBoardInputFieldConstraints(
    private val keyDelete: ConstrainedLayoutReference,
    private val keyConfirm: ConstrainedLayoutReference,
    private val key1: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    /**
     * Spans from the delete key's left edge to the confirm key's right edge and fills the gap
     * above key 1.
     */
    override fun invoke(scope: ConstrainScope) {
        scope.start.linkTo(keyDelete.start)
        scope.end.linkTo(keyConfirm.end)
        // Top on the parent's top and bottom on key 1's top centre the field vertically in the
        // space above the first row of keys.
        scope.top.linkTo(scope.parent.top)
        scope.bottom.linkTo(key1.top)
    }
}
