/*
 * Renders the Android version page: current and new app versions, the MCU version and three
 * full-width gradient buttons, all in one scrollable bordered column. Version values are read from
 * the AndroidVersionViewModel singleton. The first button calls
 * UpdateVersionControl.checkUpdateVersion. The third sets a local showLoading flag and runs
 * viewModel.updateAndroidVersion on an IO coroutine, handing that same flag over. Whenever the
 * flag is true, a loading dialog is drawn over the column by the enclosing Box.
 */
package com.ys.background.compose.androidsystem

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import com.ys.background.compose.basicInfosetting.comm.LayoutTitleDialog
import com.ys.background.viewmodel.AndroidVersionViewModel
import com.ys.compose.base.BaseText
import com.ys.compose.base.LoadingDialog
import com.ys.compose.base.composeClick
import com.ys.controller.update.UpdateVersionControl
import com.ys.res.R
import com.ys.service.YsServiceManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@Composable
fun ComposeAndroidVersion(){
    // The view model comes from getInstance, not from a Compose view model store, so its state is
    // not scoped to this composable.
    val viewModel = AndroidVersionViewModel.getInstance()
    val context = LocalContext.current
    // Remembering the ScrollState keeps the scroll position across recompositions; 0 starts the
    // page at the top.
    val scrollState = remember { ScrollState(0) }
    // remember keeps the holder object returned on first composition, and text = newVersion.value
    // below re-reads its current value on each recomposition.
    val newVersion = remember { viewModel.newAppVersion }
    val originVersion = remember { viewModel.curAppVersion }
    // Local flag that starts false and resets to false if this composable leaves composition; it
    // is the only switch for the loading dialog at the bottom.
    val showLoading = remember { mutableStateOf(false) }
    Box {
        // The outer 10 dp padding sits outside the rounded border and the inner 20 dp padding sits
        // inside it.
        Column(
            modifier = Modifier
                .padding(10.dp)
                .fillMaxWidth()
                .fillMaxHeight()
                .verticalScroll(scrollState)
                .border(
                    1.dp,
                    colorResource(id = R.color.background_border_line),
                    RoundedCornerShape(10.dp)
                )
                .padding(20.dp)
        ) {
            // The title is the localized label followed by ": ", and the "" + prefix forces the
            // result to a String.
            LayoutTitleDialog(
                modifier = Modifier.padding(vertical = 40.dp),
                title = "" + YsServiceManager.getInstance()
                    .getString(R.string.bg_android_version_cur) + ": ",
                text = originVersion.value,
                false
            ) { }
            LayoutTitleDialog(
                modifier = Modifier.padding(vertical = 40.dp),
                title = "" + YsServiceManager.getInstance()
                    .getString(R.string.bg_android_version_new) + ": ",
                text = newVersion.value,
                false
            ) { }
            Spacer(modifier = Modifier.padding(30.dp))
            // mcuVersion is read directly rather than remembered; if its value is null, Kotlin's
            // toString renders it as "null".
            BaseText(
                text = YsServiceManager.getInstance().getString(R.string.bg_mcu_version)
                    .toString() + ":" + viewModel.mcuVersion.value.toString()
            )
            Spacer(modifier = Modifier.padding(50.dp))
            BaseText(
                text = "" + YsServiceManager.getInstance()
                    .getString(R.string.bg_android_version_update),
                color = colorResource(R.color.white),
                modifier = Modifier
                    .fillMaxWidth()
                    .background(
                        Brush.horizontalGradient(
                            listOf(
                                colorResource(R.color.menu_text_start),
                                colorResource(R.color.menu_text_end)
                            )
                        ),
                        shape = RoundedCornerShape(30.dp)
                    )
                    .clickable(onClick = composeClick {
                        // Only the version check is triggered here, and showLoading is not
                        // touched, so no loading dialog appears for this button.
                        UpdateVersionControl.getInstance().checkUpdateVersion()
                    })
                    .padding(vertical = 20.dp),
                fontSize = 30f,
            )
            Spacer(modifier = Modifier.padding(30.dp))
            BaseText(text = "" + YsServiceManager.getInstance()
                .getString(R.string.bg_android_version_hand),
                color = colorResource(R.color.white),
                modifier = Modifier
                    .fillMaxWidth()
                    .background(
                        Brush.horizontalGradient(
                            listOf(
                                colorResource(R.color.menu_button_start),
                                colorResource(R.color.menu_button_end)
                            )
                        ),
                        shape = RoundedCornerShape(30.dp)
                    )
                    .clickable(onClick = composeClick { })
                    .padding(vertical = 20.dp),
                fontSize = 30f,)
            Spacer(modifier = Modifier.padding(30.dp))
            BaseText(
                text = "" + YsServiceManager.getInstance()
                    .getString(R.string.bg_android_version_main),
                color = colorResource(R.color.white),
                modifier = Modifier
                    .fillMaxWidth()
                    .background(
                        Brush.horizontalGradient(
                            listOf(
                                colorResource(R.color.menu_text_start),
                                colorResource(R.color.menu_text_end)
                            )
                        ),
                        shape = RoundedCornerShape(30.dp)
                    )
                    .clickable(onClick = composeClick {
                        // The flag is set before the coroutine starts, so the dialog shows on the
                        // next frame even while the update is still queued.
                        showLoading.value = true
                        // A new scope is created per click and is not tied to composition, so the
                        // update keeps running if this screen is left.
                        CoroutineScope(Dispatchers.IO).launch {
                            // Passing the MutableState itself lets whoever holds it set false
                            // later, which hides the dialog below.
                            viewModel.updateAndroidVersion(showLoading)
                        }
                    })
                    .padding(vertical = 20.dp),
                fontSize = 30f,
            )

        }
        // Placed after the Column inside the Box, so the dialog draws on top of the page.
        if (showLoading.value) {
            LoadingDialog(
                loadTip = YsServiceManager.getInstance()
                    .getString(R.string.bg_android_version_update)
            )
        }
    }
}
