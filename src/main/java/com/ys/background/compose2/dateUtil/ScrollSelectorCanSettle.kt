/*
 * Packs the settle decision as a suspend (Boolean, Boolean) -> Boolean; (true, false) gives true,
 * and (true, true) gives false.
 */
package com.ys.background.compose2.dateUtil

/**
 * Settling is allowed only when the transition has finished and no drag is in progress.
 */
internal class ScrollSelectorCanSettle : suspend (Boolean, Boolean) -> Boolean {
    override suspend fun invoke(isTransitionFinished: Boolean, isDrag: Boolean): Boolean {
        return isTransitionFinished && !isDrag
    }
}
