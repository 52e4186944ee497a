/*
 * Shows a network diagnosis screen whose content comes entirely from a NetworkTestingViewModel.
 * Three AnnotatedString states (general test, latency and rate) are each drawn as a white rounded
 * card, but only while that text is non-empty. A loading dialog appears while the view model's
 * loading flag is set. All visible labels go through LangUtils.localizedStr with a key, a resource
 * id and the cached string map. The bottom button's label switches from start to retest once the
 * general test text exists, and its click handler is built by NetworkTesting2StartTestClick.
 */
package com.ys.background.compose.faultdiagnos

import java.util.concurrent.ConcurrentHashMap
import android.content.Context
import android.text.TextUtils
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.ys.background.compose2.basicInfosetting.comm.CommGradientButton2
import com.ys.background.multiLangUtils.LangUtils
import com.ys.background.viewmodel.NetworkTestingViewModel
import com.ys.compose.base.LoadingDialog
import com.ys.res.R
import com.ys.ui.DesignAdapter
import com.ys.ui.dp
import com.ys.ui.sp as designSp
import androidx.compose.runtime.LaunchedEffect

private const val TAG: String = "NetworkTesting"

/**
 * The default view model comes from the nearest ViewModelStoreOwner, so screens under the same
 * owner share one instance and its test results.
 */
@Composable
fun NetworkTesting2(viewModel: NetworkTestingViewModel = viewModel()) {
    val context: Context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()

    // Only the state object is remembered, not its text; reading its value during composition
    // later still triggers recomposition when the view model writes new results.
    val netWorkTestInfo = remember { viewModel.netWorkTestInfo }
    val netWorkLatencyTestInfo = remember { viewModel.netWorkLatencyTestInfo }
    val netWorkRateTestInfo = remember { viewModel.netWorkRateTestInfo }

    // Collection runs only while the lifecycle is at least STARTED; the State itself, not its
    // value, is handed to localizedStr.
    val cachedStringsMap: State<ConcurrentHashMap<String, String>> =
        viewModel.cachedStringsMap.collectAsStateWithLifecycle()

    // The Unit key runs initialize once per entry into composition, not on every recomposition;
    // leaving and re-entering the screen runs it again.
    LaunchedEffect(Unit) {
        viewModel.initialize() // Initialize view model.
    }

    // Recomputed on each recomposition, for example an empty general text gives the start label,
    // and once a test writes its report the same button reads retest.
    val mPateTitle =
        if (networkTestText(netWorkTestInfo)
                .isEmpty()
        ) LangUtils.localizedStr(cachedStringsMap,
            "bg_fault_network_start_test",
            R.string.bg_net_start_testing)
        else LangUtils.localizedStr(cachedStringsMap,
            "bg_fault_network_retest",
            R.string.bg_net_retest)

    val checkInfo: State<NetworkTestingViewModel.CheckInfo> =
        viewModel.networkTestingResult.collectAsStateWithLifecycle()

    val designAdapter: DesignAdapter = DesignAdapter.localDesignAdapter.current

    val isShowLoading = remember { mutableStateOf(false) }

    // This reads the view model's own state, so the dialog shows and hides as that value changes.
    if (viewModel.isShowLoading.value) {
        LoadingDialog(LangUtils.localizedStr(cachedStringsMap,
            "bg_fault_network_loading",
            R.string.loading)
        )
    }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(10f.dp(designAdapter)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        val designAdapter: DesignAdapter = DesignAdapter.localDesignAdapter.current
        // TextUtils.isEmpty treats the AnnotatedString as a CharSequence, so a zero-length result
        // hides both the card and its trailing spacer.
        if (!TextUtils.isEmpty(networkTestText(netWorkTestInfo))) {
            Text(
                text = networkTestText(netWorkTestInfo),
                modifier = Modifier
                    .background(
                        colorResource(R.color.white),
                        shape = RoundedCornerShape(size = 6f.dp(designAdapter))
                    )
                    .padding(8f.dp(designAdapter))
                    .fillMaxWidth(),
                color = colorResource(
                    R.color.background_text_title_one
                ),
                fontSize = 10f.designSp(designAdapter),
                textAlign = TextAlign.Left,
                style = TextStyle(lineHeight = 36.0.sp, letterSpacing = 3.sp)
            )
            androidx.compose.foundation.layout.Spacer(
                modifier = Modifier.size(10f.dp(designAdapter))
            )
        }
        // With Color.Unspecified the colour comes from the text style, spans inside the
        // AnnotatedString, or the ambient content colour, unlike the first card's fixed title
        // colour.
        if (!TextUtils.isEmpty(networkLatencyText(netWorkLatencyTestInfo))) {
            Text(
                text = networkLatencyText(netWorkLatencyTestInfo),
                modifier = Modifier
                    .background(
                        colorResource(R.color.white),
                        shape = RoundedCornerShape(size = 6f.dp(designAdapter))
                    )
                    .padding(8f.dp(designAdapter))
                    .fillMaxWidth(),
                color = Color.Unspecified,
                fontSize = 10f.designSp(designAdapter),
                textAlign = TextAlign.Left,
                style = TextStyle(lineHeight = 36.0.sp, letterSpacing = 3.sp)
            )
            androidx.compose.foundation.layout.Spacer(
                modifier = Modifier.size(10f.dp(designAdapter))
            )
        }
        // The rate card has no spacer of its own; the fixed 19-unit spacer below separates it from
        // the button.
        if (!TextUtils.isEmpty(networkRateText(netWorkRateTestInfo))) {
            Text(
                text = networkRateText(netWorkRateTestInfo),
                modifier = Modifier
                    .background(
                        colorResource(R.color.white),
                        shape = RoundedCornerShape(size = 6f.dp(designAdapter))
                    )
                    .padding(8f.dp(designAdapter))
                    .fillMaxWidth(),
                color = Color.Unspecified,
                fontSize = 10f.designSp(designAdapter),
                textAlign = TextAlign.Left,
                style = TextStyle(lineHeight = 36.0.sp, letterSpacing = 3.sp)
            )
        }
        // 网络测试
        androidx.compose.foundation.layout.Spacer(
            modifier = Modifier.height(19f.dp(designAdapter))
        )

        // The timestamp lives in composition, so it survives recomposition but starts again at 0
        // when the screen re-enters composition.
        val lastClickTime = remember { mutableLongStateOf(0L) }
        // NetworkTesting2StartTestClick is called on every recomposition and returns the handler;
        // it receives 1000 together with the remembered last-click time, the coroutine scope, the
        // view model, the context, the string map and the general test state.
        CommGradientButton2(
            text = mPateTitle,
            onClick =
                NetworkTesting2StartTestClick(
                    1000,
                    lastClickTime,
                    coroutineScope,
                    viewModel,
                    context,
                    cachedStringsMap,
                    netWorkTestInfo,
                )
        )
    }

}

/**
 * This and the next two helpers just read value, so calling them inside the composable counts as a
 * state read for recomposition.
 */
private fun networkTestText(netWorkTestInfo: MutableState<AnnotatedString>) = netWorkTestInfo.value

private fun networkLatencyText(netWorkLatencyTestInfo: MutableState<AnnotatedString>) =
    netWorkLatencyTestInfo.value

private fun networkRateText(netWorkRateTestInfo: MutableState<AnnotatedString>) =
    netWorkRateTestInfo.value

private fun getCheckInfo(checkInfo: State<NetworkTestingViewModel.CheckInfo>) = checkInfo.value
