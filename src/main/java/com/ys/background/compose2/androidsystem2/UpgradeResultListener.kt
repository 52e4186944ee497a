/*
 * Logs each sub-board upgrade callback, then reads iResultCode from the nested dataMap and logs
 * success for 0 or failure for 1.
 */
package com.ys.background.compose2.androidsystem2

import com.ys.logger.YsLog
import com.ys.service.IResultListener

object UpgradeResultListener : IResultListener {

    override fun onResult(map: Map<*, *>?): Boolean {
        YsLog.getInstance().i("子板升级", "map = $map")
        val dataMap = map?.get("dataMap") as? MutableMap<*, *>
        // A missing or non-integer result code counts as a failure
        val result = dataMap?.get("iResultCode") as? Int ?: 1

        when (result) {
            0 -> YsLog.getInstance().i("子板升级", "升级成功")
            1 -> YsLog.getInstance().i("子板升级", "升级失败")
        }
        // Returns true whatever the code, including codes other than 0 and 1, which log nothing.
        return true
    }
}
