/*
 * Lists four side directions plus a fifth value, NONE.
 */
package com.ys.background.compose2.dialog

enum class DirectionState {
    TOP,
    LEFT,
    RIGHT,
    BOTTOM,
    NONE
}
