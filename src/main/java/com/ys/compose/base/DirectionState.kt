/*
 * Names the four sides, plus NONE, as values for a direction.
 */
package com.ys.compose.base

/**
 * 方向
 */
enum class DirectionState {
    TOP, LEFT, RIGHT, BOTTOM, NONE
}
