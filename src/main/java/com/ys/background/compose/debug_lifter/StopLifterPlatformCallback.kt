/*
 * Empty two-argument callback that is passed when the lifter platform is stopped on dispose.
 */
package com.ys.background.compose.debug_lifter

// 停止升降平台后不处理回调结果
internal object StopLifterPlatformCallback : (Boolean, String) -> Unit {
    override fun invoke(
        resultStatus: Boolean,
        resultMsg: String
    ) {
    }
}
