/*
 * Sends the spring-lane setting for one slot through setParamsMDB5. It then suspends until
 * SetAllSpringLaneWrapResultListener resumes the continuation with the board's answer. A fresh
 * isResumed flag is created per call, while the holders and completedCount come from the caller
 * and are passed on to the listener. No timeout is applied here.
 */
package com.ys.background.compose2.slotmanager

import com.ys.background.compose.slotmanager.WrapSlotInfo
import java.util.HashMap
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * The scope argument is unused, and each call handles exactly one wrapSlotInfo.
 */
internal class SlotManagerViewModel2SetAllSpringLaneSlotTask(
    private val wrapSlotInfo: WrapSlotInfo,
    private val model: SlotManagerViewModel2,
    private val spring5inchType: AtomicReference<String?>,
    private val deviceType: AtomicReference<String?>,
    private val paramHex: AtomicReference<String?>,
    private val completedCount: AtomicInteger
) : suspend (CoroutineScope) -> Boolean {

    /**
     * Suspends until the listener resumes with the driver outcome for this one lane.
     */
    override suspend fun invoke(scope: CoroutineScope): Boolean = suspendCancellableCoroutine { continuation ->
        val isResumed = AtomicReference<Boolean?>(false)

        // 创建 Map 对象
        val springLaneMap: MutableMap<Any?, Any?> = HashMap()
        // The map carries a single entry keyed by the spring type, with the slot number as text.
        val slotId = wrapSlotInfo.slotNo.toString()
        // A null spring5inchType produces a null key, which HashMap accepts. The slot is sent as
        // decimal text.
        springLaneMap[spring5inchType.get()] = slotId

        // The slot is published before the driver call so the screen shows which lane is in
        // progress while waiting.
        model._currentSlotId.value = wrapSlotInfo.slotNo.toString()

        // If driver is null no request is sent and nothing resumes this coroutine, so it stays
        // suspended until cancelled.
        model.driver?.setParamsMDB5(
            System.currentTimeMillis().toString(),
            0, true, springLaneMap,
            SetAllSpringLaneWrapResultListener(
                isResumed,
                model,
                deviceType,
                wrapSlotInfo,
                paramHex,
                continuation,
                completedCount
            )
        )
    }
}
