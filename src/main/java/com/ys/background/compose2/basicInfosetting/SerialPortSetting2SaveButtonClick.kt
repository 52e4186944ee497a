/*
 * Handles a save-button click with a time-based debounce. A click that gets through either saves
 * the serial port settings and restarts the app, or asks for a password. The caller shares the
 * last click time, the power level and the password-dialog flag as state objects, so the click's
 * outcome reaches the UI through them.
 */
package com.ys.background.compose2.basicInfosetting

import android.content.Context

import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.ys.background.multiLangUtils.LangUtils
import com.ys.background.viewmodel.SerialPortSettingViewModel
import com.ys.res.R
import com.ys.tools.utils.AppRestarter

class SerialPortSetting2SaveButtonClick(
    private val time: Int,
    private val lastClickTimeState: MutableLongState,
    private val viewModel: SerialPortSettingViewModel,
    private val context: Context,
    private val cachedStringsMap: State<Map<String, String>>,
    private val powerLevelState: MutableState<Boolean>,
    private val showPasswordDialogState: MutableState<Boolean>,
) : () -> Unit  {
    /**
     * Debounce: a click acts only if at least `time` ms have passed since the previous click.
     */
    override fun invoke() {
        // With time=1000 and last=5000, a click at 6200 passes, because 6200-1000=5200 is at least
        // 5000.
        val currentTime = System.currentTimeMillis()
        // lastClickTimeState is updated even when a click is ignored, so repeated fast clicks keep
        // pushing the window forward. With time=1000 and last=5000, a click at 5800 is ignored and
        // last becomes 5800.
        if (currentTime - time >= lastClickTimeState.longValue) {
            // The power level decides what a passing click does: save and restart, or ask for the
            // password first.
            if (powerLevelState.value) {
                // Settings are saved before the restart so the new values are persisted first.
                viewModel.saveSerialPortSetting(context)
                // Both messages passed to the restart call are looked up by key in
                // cachedStringsMap, with the resource string used as the fallback.
                AppRestarter.restartApp(
                    context,
                    LangUtils.localizedStr(
                        cachedStringsMap,
                        "bg_advert_port_main_activity_cannot_obtained_restart_fails",
                        R.string.main_activity_cannot_obtained_restart_fails
                    ),
                    LangUtils.localizedStr(
                        cachedStringsMap,
                        "bg_advert_port_app_will_restart",
                        R.string.app_will_restart
                    )
                )
            } else {
                // Without the power level, a click opens the password dialog instead of saving.
                showPasswordDialogState.value = true
            }
        }
        // 更新最后点击时间
        lastClickTimeState.longValue = currentTime
    }

}
