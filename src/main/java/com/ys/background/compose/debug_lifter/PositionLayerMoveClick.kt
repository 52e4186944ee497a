/*
 * Moves the lifter floor through the view model on click. Clicks less than time milliseconds after
 * the previous click, accepted or dropped, are ignored.
 */
package com.ys.background.compose.debug_lifter

import android.content.Context
import androidx.compose.runtime.MutableLongState

class PositionLayerMoveClick(
    private val time: Int,
    private val lastClickTime: MutableLongState,
    private val viewModel: LifterDebugPositionViewModel,
    private val context: Context
) :
    () -> Unit {
        override fun invoke() {
            val currentTime = System.currentTimeMillis()
            if (currentTime - time >= lastClickTime.longValue) {
                viewModel.moveLifterFloor(context)
            }
            lastClickTime.longValue = currentTime
        }
    }
