/*
 * Logs the voice-prompt toggle under the TipInfoSetting tag when run as a coroutine body, reading
 * it from the MutableState it holds.
 */
package com.ys.background.compose.basicInfosetting

import androidx.compose.runtime.MutableState
import com.ys.logger.YsLog
import kotlinx.coroutines.CoroutineScope

/**
 * Keeps a reference to the state, not a copy of the Boolean, so the object can be reused across
 * launches.
 */
internal class TipInfoSettingVoicePromptLog(
    private val isVoicePromptDelegate: MutableState<Boolean>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The state is read at run time, so the logged flag matches the toggle as it is when the
        // coroutine starts.
        YsLog.instance.d("TipInfoSetting", "语音提示：${isVoicePromptDelegate.value}")
    }
}
