/*
 * Base activity whose lifecycle callbacks only call through to ComponentActivity, plus a private
 * helper that looks up one slot by name and logs it.
 */
package com.ys.vending.common

import android.os.Bundle
import androidx.activity.ComponentActivity
import com.ys.controller.common.YsAppCommon
import com.ys.db.entity.SlotInfo
import com.ys.db.manager.YsDbManager
import com.ys.logger.YsLog

open class MainActCommon : ComponentActivity() {

    private val TAG = YsAppCommon::class.java.simpleName

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()

    }

    override fun onPause() {
        super.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    private fun test(){
        // The lookup may return null, so the log uses safe calls and prints "null" for both fields
        // when slot "13" is absent.
        val slotInfo: SlotInfo? = YsDbManager.getInstance().ysRepository.getSlotInfoBySlotName("13")
        YsLog.getInstance().i(TAG, "货道信息：${slotInfo?.slotNo} ${slotInfo?.goodsName}")
    }
}
