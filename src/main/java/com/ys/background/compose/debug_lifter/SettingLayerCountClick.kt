/*
 * Click action that copies the typed layer count into the view model's inputLayer and shows a
 * localized success toast. Like the other layer clicks, it is rate-limited by time milliseconds
 * since the previous click.
 */
package com.ys.background.compose.debug_lifter

import android.content.Context
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.ys.background.multiLangUtils.LangUtils
import com.ys.res.R
import com.ys.tools.utils.YsUITools

class SettingLayerCountClick(
    private val time: Int,
    private val lastClickTime: MutableLongState,
    private val iLayter: MutableState<String>,
    private val viewModel: LifterDebugPositionViewModel,
    private val context: Context,
    private val cachedStringsMap: State<HashMap<String, String>>
) :
    () -> Unit {
        override fun invoke() {
            val currentTime = System.currentTimeMillis()
            if (currentTime - time >= lastClickTime.longValue) {
                // 无法解析为数字时按 1 层处理
                if ((iLayter.value.toIntOrNull() ?: 1) <= 9) {
                    (viewModel.inputLayer as MutableState<String>).value = iLayter.value
                    YsUITools.showText(
                        context,
                        LangUtils.localizedStr(
                            cachedStringsMap,
                            "bg_lifter_position_setting_success",
                            R.string.setting_success
                        )
                    )
                }
            }
            lastClickTime.longValue = currentTime
        }
    }
