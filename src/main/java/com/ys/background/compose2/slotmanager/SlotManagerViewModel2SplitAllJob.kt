/*
 * Sends a split-all command to the driver board and returns as soon as the call is issued. The
 * parameters arrive pre-filled in atomic references. Boards 2060 and 5001 use doAction with the
 * access type and hex parameter. Board 256 uses setParamsMDB5 with a one-entry map. The
 * continuation the caller suspended on is never resumed here; it is only passed on to the result
 * listener for the chosen board.
 */
package com.ys.background.compose2.slotmanager

import android.os.SystemClock
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope

internal class SlotManagerViewModel2SplitAllJob(
    private val model: SlotManagerViewModel2,
    private val type: AtomicInteger,
    private val paramHex: AtomicReference<String?>,
    private val deviceType: AtomicReference<String?>,
    private val continuation: CancellableContinuation<Boolean>,
    private val spring5inchType: AtomicReference<String?>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Only board types 2060, 5001 and 256 issue a command; any other type does nothing, so the
        // continuation is never resumed from here.
        when(model.mainBoardType){
            2060, 5001 -> {
                // If driver is null no listener is registered and the continuation waits until it
                // is cancelled elsewhere.
                model.driver?.doAction(
                    SystemClock.uptimeMillis().toString(),
                    0,
                    true,
                    type.get(),
                    (paramHex.get() ?: ""),
                    SplitAllResultListener(model,deviceType,continuation)
                )
            }
            256 -> {
                // The map key comes from spring5inchType and may be null; the value "ALL|"
                // requests a split of every lane.
                val params = HashMap<String?, String>()
                //拆分所有货道
                params[spring5inchType.get()] = "ALL|"
                // Wall-clock milliseconds serve as the request id here, while the doAction branch
                // uses uptimeMillis.
                model.driver?.setParamsMDB5(
                    System.currentTimeMillis().toString(),
                    0,
                    true,
                    params,
                    SplitAllSpringResultListener(model,deviceType,continuation)
                )
            }
        }
    }
}
