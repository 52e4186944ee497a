package com.ys.background.compose.faultdiagnos

import android.content.Context
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.runtime.Composable
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.ys.background.common.ui.basicinfosetting.CommGradientButton
import com.ys.background.viewmodel.NetworkTestingViewModel
import com.ys.compose.base.LoadingDialog
import com.ys.logger.YsLog
import com.ys.res.R
import com.ys.service.YsServiceManager
import com.ys.tools.utils.NetworkUtils
import com.ys.tools.utils.YsUITools

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Log tag shared by both debug messages written when a test run is launched.
 */
private const val TAG = "NetworkTesting"
@Composable
fun NetworkTesting(model: NetworkTestingViewModel = NetworkTestingViewModel.getInstance()){
    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()
    // remember keeps the same text holder across recompositions; reading its value below is what
    // ties the displayed text and the button label to it.
    val networkInfoText = remember { model.getNetworkInfoText() }
    // An empty text means no result is shown yet, so the button offers the start label; any
    // non-empty text switches it to the retest label.
    val hardwareText =  if (networkInfoText.value.isEmpty()) YsServiceManager.getInstance().getString(R.string.bg_net_start_testing) else YsServiceManager.getInstance().getString(R.string.bg_net_retest)
    val networkTestingResult by model.getNetworkTestingResult().collectAsStateWithLifecycle()
    var isTestStarted by remember { mutableStateOf(false) }
    // The dialog appears whenever the model's loading flag is true; the button handler below sets
    // that flag before the test starts.
    if (model.isShowLoading().value) LoadingDialog(YsServiceManager.getInstance().getString(R.string.loading))
    // The two padding calls stack, giving a 10 dp plus 20 dp, i.e. 30 dp, inset on every side.
    Column (Modifier.fillMaxWidth().wrapContentHeight().padding(10.dp).padding(20.dp), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        // The result area keeps a minimum height of 400 dp, so the bordered box stays the same
        // size before any text arrives.
        Text(
            text =  networkInfoText.value, Modifier.border(1.dp, colorResource(
                R.color.background_gray_color
            ), RoundedCornerShape(10.dp)).fillMaxWidth().heightIn(min = 400.dp).padding(20.dp), fontSize = 24.sp
            , style = TextStyle(letterSpacing = 3.sp, lineHeight = 36.sp))
        Spacer(Modifier.height(40.dp))
        CommGradientButton(hardwareText) {
            // With no network the handler shows a message and returns early, so the loading flag
            // is never set and no test coroutine starts.
            if (!NetworkUtils.isNetworkAvailable(context)){
                YsUITools.showText(context, YsServiceManager.getInstance().getString(R.string.bg_net_no_network))
                return@CommGradientButton
            }
            model.isShowLoading().value = true
            // The test runs on the IO dispatcher so startNetworkTesting does not block the UI
            // thread; the scope is tied to this composable.
            coroutineScope.launch(Dispatchers.IO) {
                model.startNetworkTesting(context)
                isTestStarted = true
                if (networkInfoText.value.isEmpty()){
                    YsLog.getInstance().d(TAG, "网络开始测试")
                }else{
                    YsLog.getInstance().d(TAG, "网络重新开始测试")
                }
            }
        }
    }
}
