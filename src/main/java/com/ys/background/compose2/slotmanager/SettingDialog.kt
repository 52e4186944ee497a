/*
 * Shows a progress dialog that the back key and outside taps cannot close, drawing a rolling arc
 * from the view model's progress percentage and current slot id; it closes only when the caller
 * stops composing it.
 */
package com.ys.background.compose2.slotmanager

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.BasicAlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.window.DialogProperties
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.ys.ui.DesignAdapter

/**
 * The default viewModel() returns the instance scoped to the nearest ViewModelStoreOwner, so the
 * dialog reads the same state as other composables under that owner.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SettingDialog(model: SlotManagerViewModel2 = viewModel()) {
    // Collection pauses while the lifecycle is below STARTED, and each emission recomposes the
    // arc.
    val progress = model.progressPercentFlow.collectAsStateWithLifecycle()
    val slotId = model.currentSlotId.collectAsStateWithLifecycle()

    DesignAdapter().DialogAdaptiveContent {
        // Non-dismissable dialog showing the progress arc for the current slot
        BasicAlertDialog(
            onDismissRequest = {},
            modifier = Modifier
                .background(Color.Transparent)
                .wrapContentHeight(),
            properties = DialogProperties(
                dismissOnBackPress = false,
                dismissOnClickOutside = false,
                usePlatformDefaultWidth = false,
            ),
            content = { RollingArc(progress = progress.value, currentSlotId = slotId.value) }
        )
    }
}
