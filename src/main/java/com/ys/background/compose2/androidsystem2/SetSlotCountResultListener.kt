/*
 * Listener for the slot count setting result. It reads the iResultCode entry from the map and
 * writes it to the log.
 */
package com.ys.background.compose2.androidsystem2

import com.ys.logger.YsLog
import com.ys.service.IResultListener

/** 货道数量结果监听器 */
class SetSlotCountResultListener : IResultListener {
    /**
     * Only logs the result code; it always returns true.
     */
    override fun onResult(hashMap: Map<*, *>?): Boolean {
        val iResultCode: Int = hashMap?.get("iResultCode") as Int
        YsLog.getInstance().i("AndroidHighCompose2", "设置货道数量结果 = $iResultCode")
        return true
    }
}
