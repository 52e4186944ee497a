/*
 * Dropdown content for choosing the machine mode. Each mode string from the view model becomes one
 * single-line, marquee-capable item, and the mode equal to machineModeInfo is highlighted. Picking
 * any item closes the menu through showMachineMode. Picking a mode whose list position differs
 * from machineOnline's int value also opens the admin password dialog. This code never writes
 * machineModeInfo or machineOnline itself.
 */
package com.ys.background.compose2.androidsystem2

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource

import com.ys.background.viewmodel.AndroidSystemViewModel
import com.ys.languagelibrary.base.BaseModifier
import com.ys.res.R
import com.ys.ui.DesignAdapter
import com.ys.ui.sp

/**
 * Builds one dropdown entry per machine mode; the entry equal to machineModeInfo is drawn in the
 * theme color.
 */
internal class MachineModeMenuItems(
    private val viewModel: AndroidSystemViewModel,
    private  val machineModeInfo: MutableState<String>,
    private val designAdapter: DesignAdapter,
    private val showAdminPwdDialog: MutableState<Boolean>,
    private val showMachineMode: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke(
        dropdownMenu: ColumnScope,
    ) {
        // Modes are compared by position, so machineOnline must index this same list for the
        // current-mode check to hold.
        val list = viewModel.machineModeList
        // Example: with modes [A, B, C] and machineOnline 1, clicking B only closes the menu.
        // Clicking A or C also raises the password dialog.
        for (mode in list) {
            // The highlight compares strings with machineModeInfo, while the click check compares
            // positions with machineOnline.
            DropdownMenuItem(
                text = {
                    Text(
                        fontSize = 11f.sp(designAdapter),
                        text = mode,
                        color = colorResource(
                            id = if (machineModeInfo.value == mode) R.color.background_bg_theme else R.color.background_text,
                        ),
                        modifier = Modifier.then(BaseModifier.textMarquee(0)),
                        maxLines = 1,
                    )
                },
                onClick = {
                    // Choosing a mode other than the current one opens the admin password dialog
                    if (viewModel.machineModeList.indexOf(mode) != viewModel.machineOnline.intValue) {
                        // Picking the current mode does nothing more than close the menu; with
                        // duplicate mode names indexOf finds the first match only.
                        showAdminPwdDialog.value = true
                    }
                    showMachineMode.value = false
                },
            )
        }
    }

}
