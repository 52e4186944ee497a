/*
 * Maps an index in the fault list to its item's key, for a lazy list that asks for keys by
 * position.
 */
package com.ys.background.compose.faultdiagnos

import com.ys.background.compose.basicInfosetting.model.FaultInfo

/**
 * The key function must not return null, because invoke is declared to return Any.
 */
class FaultQueryItemKey(
    internal val key: (Any?) -> Any,
    internal val items: List<FaultInfo>
) : (Int) -> Any {
     /**
      * Maps a list position to its item's key; index must lie in 0 until items.size or
      * items[index] throws.
      */
     override fun invoke(index: Int): Any = key(items[index])
}
