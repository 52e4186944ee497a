/*
 * Dispose result whose cleanup is a single debug log line under the DeviceBasicInfo2 tag.
 */
package com.ys.background.compose2.aboutlocal

import androidx.compose.runtime.DisposableEffectResult
import com.ys.logger.YsLog

/**
 * Returned from a DisposableEffect; it only logs when the composable leaves composition.
 */
class DeviceBasicInfo2DisposeLog : DisposableEffectResult {
    override fun dispose() {
        YsLog.instance.d("DeviceBasicInfo2", "组件销毁，清理资源")
    }
}
