package com.ys.compose.drag

/** An item of a reorderable list: its index in the list and its key (null when not keyed). */
data class ItemPosition(val index: Int, val key: Any?)
