/*
 * Shared click callback that does nothing. Being an object, one instance serves every caller.
 */
package com.ys.vending.common.compose.payprocess

internal object GoodsDetailBaseNoOpClick : () -> Unit {
    /**
     * This callback does nothing, for places that require a click handler but need no action.
     */
    override fun invoke() {}
}
