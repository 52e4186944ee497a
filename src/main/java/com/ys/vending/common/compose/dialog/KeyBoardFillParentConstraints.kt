/*
 * Singleton constraint lambda that anchors an element to all four parent edges. It keeps no state,
 * so every caller can share it.
 */
package com.ys.vending.common.compose.dialog

import androidx.constraintlayout.compose.ConstrainScope

/**
 * 填充父约束
 */
object KeyBoardFillParentConstraints : (ConstrainScope) -> Unit {
    /**
     * Linking all four sides to the parent centres the element in it and lets it span the parent.
     */
    override fun invoke(scope: ConstrainScope) {
        // No width or height is set here, so the element keeps its own measured size.
        scope.top.linkTo(scope.parent.top)
        scope.bottom.linkTo(scope.parent.bottom)
        scope.start.linkTo(scope.parent.start)
        scope.end.linkTo(scope.parent.end)
    }
}
