/*
 * Constraint lambda for key 2, the middle-column key of key 1's row.
 */
package com.ys.vending.common.compose.dialog

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

/**
 * Aligns the element's start with key0 and its top with key1, so it sits in key1's row.
 */
internal class KeyBoardKey2Constraints(
    private val key0: ConstrainedLayoutReference,
    private val key1: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainScope: ConstrainScope) {
        constrainScope.run {
            // Sharing key 0's start puts the key in the middle column. No bottom is linked, so it
            // copies key 1's top instead of centring.
            start.linkTo(key0.start)
            top.linkTo(key1.top)
        }
    }
}
