/*
 * Coroutine body that sends one merge-all-lanes command to the driver board selected by
 * viewModel.mainBoardType and leaves the outcome to a result listener. The type, paramHex and
 * spring5inchType holders are read only when invoke runs, so the caller must fill them before
 * invoking. The continuation goes to MergeAllCargoLanesResultListener or
 * MergeAllCargoLanesPlainResultListener, and those listeners are what resume the caller's
 * suspension. The scope argument is never used.
 */
package com.ys.background.compose2.slotmanager

import android.os.SystemClock
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope

internal class SlotManagerViewModel2MergeAllJob(
    private val viewModel: SlotManagerViewModel2,
    private val type: AtomicReference<Int?>,
    private val paramHex: AtomicReference<String?>,
    private val continuation: CancellableContinuation<Boolean>,
    private val spring5inchType: AtomicReference<String?>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {

        // Only board types 5001 and 256 issue a command; any other type returns without resuming
        // the continuation, so the awaiting caller stays suspended until cancelled.
        when (viewModel.mainBoardType) {

            // Board 5001 goes through doAction with an integer type and a hex parameter string; a
            // null paramHex is sent as an empty string.
            5001 -> {

                // type must have been set before this runs; a null value throws at the !! before
                // the driver is called.
                viewModel.driver?.doAction(
                    SystemClock.uptimeMillis().toString(),
                    0,
                    true,
                    type.get()!!,
                    (paramHex.get() ?: ""),
                    MergeAllCargoLanesResultListener(viewModel, continuation)
                )

            }

            256 -> {

                // Board 256 goes through setParamsMDB5 with a map instead of a hex string. Its
                // first argument is the wall-clock time as text, where the 5001 branch uses
                // uptime.
                viewModel.driver?.setParamsMDB5(

                    System.currentTimeMillis().toString(),
                    0,
                    true,
                    HashMap<String?, String>().apply {

                        // A single entry keyed by the spring type; the value "ALL&" addresses
                        // every lane at once. A null key is allowed by HashMap.
                        put(spring5inchType.get(), "ALL&")

                    },

                    MergeAllCargoLanesPlainResultListener(viewModel, continuation)

                )

            }

            else -> Unit
        }

    }

}
