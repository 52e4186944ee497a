/*
 * Constraint lambda for key 6, the right-column key of key 4's row.
 */
package com.ys.vending.common.compose.dialog

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

/**
 * Aligns the element's start with keyConfirm and its top with key4's top, placing it in that row.
 */
internal class KeyBoardKey6Constraints(
    private val keyConfirm: ConstrainedLayoutReference,
    private val key4: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainScope: ConstrainScope) {
        constrainScope.run {
            // The column comes from the confirm key's start, the same anchor that keys 3 and 9
            // use, so the right column stays aligned.
            start.linkTo(keyConfirm.start)
            top.linkTo(key4.top)
        }
    }
}
