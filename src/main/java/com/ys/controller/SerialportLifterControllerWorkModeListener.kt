/*
 * Handles the reply to a lifter temperature-control request and turns it into the map a suspended
 * caller receives. It takes a hasReturn flag from its creator so that only the first reply counts.
 * If that reply has code 0 and temperature control is on, it sends a second 00CD command through
 * the driver and resumes with that command's reply instead. Otherwise it resumes at once with the
 * first reply's code and message.
 */
package com.ys.controller

import com.ys.logger.YsLog
import com.ys.service.IResultListener
import com.ys.tools.utils.DataUtils
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

/**
 * Completes the work-mode request, with a follow-up 00CD write when the first step succeeds and
 * temperature control is on.
 */
class SerialportLifterControllerWorkModeListener(
    private val hasReturn: AtomicReference<Boolean?>,
    private val isTempController: Int,
    private val continuation: CancellableContinuation<HashMap<String, Any>>,
    private val workMode: Int,
    private val driver: ComponentControllerBase?
) : IResultListener {
    override fun onResult(result: Map<*, *>?): Boolean {
        // The shared flag drops repeated callbacks, so the outer step resumes at most once.
        if (hasReturn.get() == true) return true
        hasReturn.set(true)

        // 这个接口返回的是int
        val resultCode = result?.get("iResultCode") as? Int ?: 1
        // A missing or non-Int code falls back to 1, which is not 0, so a malformed reply never
        // triggers the 00CD step and is returned as a failure.
        YsLog.instance.i(SerialportLifterController.TAG, "setLifterWorkMode " + "温度控制: " + "$result")

        // The mode write runs only after success with a non-zero isTempController; otherwise the
        // first result is returned as is.
        if (resultCode == 0 && isTempController != 0) {
            // 根据参数 workMode: 0:制冷 1:制热
            // 00CD值 1:制冷 0:加热
            // 所以当参数传入0时 需要设置 1 参数传入1时 设置 0
            val aacdValue = if (workMode == 0) DataUtils.intToParams(1) else DataUtils.intToParams(0)
            YsLog.instance.i(SerialportLifterController.TAG, "setLifterWorkMode " + "00CD设置制冷/制热模式(1:制冷 0:加热): $aacdValue")

            // 拼接字符
            val hexData = "00CD${aacdValue}"

            // If driver is null, this branch never resumes the continuation.
            driver?.doActionLifter(System.currentTimeMillis().toString(), 0, true, 51, hexData, object : IResultListener {
                // The inner listener has its own flag, separate from hasReturn, so its repeated
                // replies are dropped on their own.
                var haveResume = false

                override fun onResult(result: Map<*, *>?): Boolean {
                    if (haveResume) return true
                    haveResume = true

                    YsLog.instance.i(SerialportLifterController.TAG, "setLifterWorkMode " + "00CD设置制冷/制热模式: $result")

                    // 返回值为int
                    val resultCode = result?.get("iResultCode") as? Int ?: 1

                    // The caller sees the 00CD write's code and message instead of the first
                    // step's.
                    continuation.resume(hashMapOf("iResultCode" to resultCode, "sErrMsg" to (result?.get("sErrMsg") ?: "")))
                    return true
                }
            })
        } else {
            // sErrMsg becomes an empty string when absent, so the map always holds both keys.
            continuation.resume(hashMapOf("iResultCode" to resultCode, "sErrMsg" to (result?.get("sErrMsg") ?: "")))
        }
        return true
    }
}
