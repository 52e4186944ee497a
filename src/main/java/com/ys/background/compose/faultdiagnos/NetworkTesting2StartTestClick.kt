/*
 * Handles the start-test tap on the network testing screen. Taps that come too quickly are
 * dropped. Otherwise a coroutine shows loading, checks connectivity away from the main thread, and
 * then either starts the view model's test or shows a no-network message and hides loading. The
 * debounce timestamp lives in a MutableLongState supplied by the caller, so it outlasts any one
 * instance as long as the caller keeps that state.
 */
package com.ys.background.compose.faultdiagnos

import android.content.Context
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.text.AnnotatedString
import com.ys.background.multiLangUtils.LangUtils
import com.ys.background.viewmodel.NetworkTestingViewModel
import com.ys.logger.YsLog
import com.ys.res.R
import com.ys.tools.utils.NetworkUtils
import com.ys.tools.utils.YsUITools
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The click handler for starting a network test, with a time-based guard against repeated taps.
 */
class NetworkTesting2StartTestClick(
    private val time: Int,
    private val lastClickTime: MutableLongState,
    private val scope: CoroutineScope,
    val viewModel: NetworkTestingViewModel,
    private val context: Context,
    val cachedStringsMap: State<ConcurrentHashMap<String, String>>,
    val netWorkTestInfoText: MutableState<AnnotatedString>
) : () -> Unit {

    /**
     * invoke only passes the call on, so the object can be used wherever a () -> Unit is expected.
     */
    override fun invoke() {
        clickOnce()
    }

    /**
     * Public, so a caller holding the object can run the same guarded action by name.
     */
    fun clickOnce() {
        // This is wall-clock time. If the clock is set back, the difference becomes negative and
        // the tap is dropped.
        val currentTime = System.currentTimeMillis()

        // Ignore clicks arriving within `time` ms of the previous one
        if (currentTime - lastClickTime.longValue >= time) {
            scope.launch {
                // Loading is switched on before the check so the indicator shows while
                // connectivity is tested. This block does not clear it on the success path.
                viewModel.isShowLoading.value = true
                // The availability check runs on the IO dispatcher so it does not block the
                // scope's thread.
                val isNetworkAvailable = withContext(Dispatchers.IO) {
                    NetworkUtils.isNetworkAvailable(context)
                }
                if (isNetworkAvailable) {
                    // Runs on the scope's own dispatcher after returning from IO.
                    viewModel.startNetworkTesting(context)
                    // An empty info text marks a first run, otherwise a re-run.
                    YsLog.getInstance().d(
                        "NetworkTesting",
                        if (netWorkTestInfoText.value.isEmpty()) "网络开始测试" else "网络重新开始测试"
                    )

                } else {
                    // The message and the loading reset run on the main dispatcher, whatever
                    // dispatcher the scope uses.
                    withContext(Dispatchers.Main) {
                        YsUITools.showText(
                            context,
                            LangUtils.localizedStr(
                                cachedStringsMap,
                                "bg_fault_network_net_no_network",
                                R.string.bg_net_no_network
                            )
                        )
                        // Clears the loading flag set at launch, since no test starts on this
                        // path.
                        viewModel.isShowLoading.value = false
                    }
                }
            }
        }

        // Updated even when the click is ignored, so repeated taps keep pushing the window
        // forward. With time = 500 and a last click at 1000, a tap at 1300 is dropped but moves
        // the mark to 1300, so the next accepted tap must come at 1800 or later.
        lastClickTime.longValue = currentTime
    }
}
