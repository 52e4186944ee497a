/*
 * Sends one belt-lane setting for a single slot through setParamsMDB5. It then suspends until
 * SetAllBeltLaneWrapResultListener resumes the continuation with the outcome. Each invocation
 * creates its own isResumed flag. The spring5inchType, deviceType, paramHex and completedCount
 * holders come from the caller and are forwarded to the listener. Nothing here bounds the wait
 * with a timeout.
 */
package com.ys.background.compose2.slotmanager

import com.ys.background.compose.slotmanager.WrapSlotInfo
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine

internal class SlotManagerViewModel2SetAllBeltLaneSlotTask(
    private val wrapSlotInfo: WrapSlotInfo,
    private val viewModel: SlotManagerViewModel2,
    private val spring5inchType: AtomicReference<String?>,
    private val deviceType: AtomicReference<String?>,
    private val paramHex: AtomicReference<String?>,
    private val completedCount: AtomicInteger
) : suspend (CoroutineScope) -> Boolean {

    /**
     * Suspends until the listener answers; if driver is null nothing is sent and this waits until
     * the coroutine is cancelled.
     */
    override suspend fun invoke(scope: CoroutineScope): Boolean =
        suspendCancellableCoroutine { continuation ->

            val isResumed = AtomicReference<Boolean?>(false)

            // The map carries the slot as decimal text, not hex; for example, 7 becomes "7".
            val slotNo = wrapSlotInfo.slotNo.toString()

            // One entry mapping the spring type to this slot number; a null spring type becomes a
            // null key.
            val typeParam = HashMap<String?, String>().apply {

                put(spring5inchType.get(), slotNo)

            }

            // Shown as the current slot before the command is sent, so the UI names the slot being
            // worked on.
            viewModel._currentSlotId.value = wrapSlotInfo.slotNo.toString()

            // The first argument is the current wall-clock time as text, taken at the moment this
            // slot's command is sent.
            viewModel.driver?.setParamsMDB5(

                System.currentTimeMillis().toString(),
                0,
                true,
                typeParam,
                SetAllBeltLaneWrapResultListener(
                    isResumed,
                    viewModel,
                    deviceType,
                    wrapSlotInfo,
                    paramHex,
                    continuation,
                    completedCount
                )

            )

        }

}
