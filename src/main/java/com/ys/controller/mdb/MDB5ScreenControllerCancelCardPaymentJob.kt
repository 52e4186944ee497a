/*
 * Asks the MDB card reader to cancel a pending card payment and forwards every reply's dataMap to
 * onResult. A reply with iResultCode 1 while retryCount is still 0 schedules one more cancel
 * through MDB5ScreenController.cancelCardPayment after 3 seconds. Any other reply resets the
 * counter to 0.
 */
package com.ys.controller.mdb

import com.ys.logger.YsLog
import com.ys.tools.utils.SnowFlakes

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class MDB5ScreenControllerCancelCardPaymentJob(
    private val onResult: (Map<Any, Any>?) -> Unit
) : suspend (CoroutineScope) -> Unit {
    companion object {
        @Volatile
        private var retryCount = 0
    }

    override suspend fun invoke(scope: CoroutineScope) {
        // retryCount is shared across closures, so each retry builds a new closure that sees the
        // current count; the retryCount < 1 check caps how many retries chain.
        MDB5ScreenController.initDriver()
        MDB5ScreenController.driver?.reqPayCancel(SnowFlakes.getId().toString(), "Card5Inch", null) {
            YsLog.getInstance().i("aaa", "取消刷卡结果：$it")
            @Suppress("UNCHECKED_CAST")
            val dataMap = it?.get("dataMap") as MutableMap<Any, Any>?
            val resultCode = dataMap?.get("iResultCode")
            // Trace: a first reply with code 1 and count 0 schedules a retry, and the count
            // becomes 1. A second reply with code 1 fails this check, so the count resets and no
            // further retry follows.
            if (resultCode == 1 && retryCount < 1) {
                // 取消失败，延迟3秒后重试
                YsLog.getInstance().i("MDB5ScreenController", "取消刷卡失败 resultCode=$resultCode")
                // Retry runs in a fresh IO scope after a 3000 ms wait, outside the caller's scope,
                // so cancelling the caller does not stop it.
                CoroutineScope(Dispatchers.IO).launch {
                    delay(3000)
                    retryCount++
                    MDB5ScreenController.cancelCardPayment(onResult)
                }
            } else {
                // 重置重试计数
                retryCount = 0
            }
            // onResult fires on every reply, including a failed one that schedules a retry, so
            // callers may see several results.
            onResult(dataMap)
            true
        }
    }
}
