/*
 * Shows the server settings screen. It takes the view model's state objects, remembers them, runs
 * model.initialize once on entry, and renders a single-item LazyColumn whose body is
 * ServerSetting2ItemContent. The view model, the two dialog flags, the context and hideKeyboard
 * are passed into that content, so any of them can be changed from inside the item. A tap on the
 * surrounding box sets hideKeyboard, and the next composition hides the keyboard and clears the
 * flag.
 */
package com.ys.background.compose2.basicInfosetting

import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel

import com.ys.background.compose.basicInfosetting.comm.KeyboardUtils
import com.ys.background.viewmodel.ServerSettingViewModel
import com.ys.ui.DesignAdapter

private const val TAG = "ServerSetting"
@Suppress("FunctionName")
@Composable
fun ServerSetting2(
    model: ServerSettingViewModel = viewModel()
) {
    // Captured here so the item content can use it without reading the composition local itself.
    val context = LocalContext.current
    // variable
    val machineNumber = remember { model.machineNumber }
    // remember keeps the object returned on first composition; a later change of model.serverIp's
    // reference would not be seen.
    val serverIp = remember { model.serverIp }
    val portNumber = remember { model.portNumber }
    val webAddress = remember { model.webAddress }
    
    // Both dialog flags start false, and only the item content that receives them can set them.
    val showWebSettingExplainDialog = remember { mutableStateOf(false) }
    val showGuideHelpDialog = remember { mutableStateOf(false) }
    
    // Collection pauses while the lifecycle is below STARTED, so the map may be stale until the
    // screen is visible again.
    val cachedStringsMap = model.cachedStringsMap.collectAsStateWithLifecycle()
    
    val adapter = DesignAdapter.LocalDesignAdapter.current
    
    // Keyed on Unit, so initialize runs once per entry into composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        model.initialize()
    }
    
    // set by a click outside the inputs; hides the soft keyboard on the next composition
    val hideKeyboard = remember { mutableStateOf(false) }
    // The focusable, clickable box catches taps outside the inputs so they can dismiss the
    // keyboard.
    Box(
        Modifier
            .fillMaxWidth()
            .focusable()
            .clickable {
                hideKeyboard.value = true
            },
        contentAlignment = Alignment.TopStart
    ) {
        LazyColumn() {
            item() {
                // A new ServerSetting2ItemContent is built on each composition of this item, and
                // invoke(this) hands it the LazyItemScope.
                ServerSetting2ItemContent(
                    adapter,
                    cachedStringsMap,
                    machineNumber,
                    serverIp,
                    model,
                    portNumber,
                    showGuideHelpDialog,
                    webAddress,
                    showWebSettingExplainDialog,
                    context,
                    hideKeyboard
                ).invoke(this)
            }
        }
    }
    
    // The flag is cleared right after hiding, so HideKeyboard runs once per outside click;
    // clearing it triggers one more recomposition where this branch is skipped.
    if (hideKeyboard.value) {
        // This call is made during composition, guarded only by the flag, so it happens on the
        // composition after a tap.
        KeyboardUtils.HideKeyboard()
        hideKeyboard.value = false
    }
}
