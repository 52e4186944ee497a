/*
 * Starts the view model's back operation on click, but drops any click that comes less than time
 * milliseconds after the previous one.
 */
package com.ys.background.compose.debug_lifter

import android.content.Context
import androidx.compose.runtime.MutableLongState

class PositionLayerBackClick(
    private val time: Int,
    private val lastClickTime: MutableLongState,
    private val viewModel: LifterDebugPositionViewModel,
    private val context: Context
) :
    () -> Unit {
        override fun invoke() {
            val currentTime = System.currentTimeMillis()
            // 比较当前时间和上次点击时间的差值是否大于等于防抖时间，如果时间间隔大于等于防抖时间才触发点击事件
            if (currentTime - time >= lastClickTime.longValue) {
                viewModel.backStart(context)
            }
            // Set even for dropped clicks, so steady rapid tapping keeps being ignored.
            lastClickTime.longValue = currentTime
        }
    }
