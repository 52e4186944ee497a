package com.ys.background.compose2.slotmanager

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.ys.background.multiLangUtils.LangUtils
import com.ys.res.R
import com.ys.ui.DesignAdapter
import com.ys.ui.dp

// Row of actions shown while editing cargo lane modes: spring lane, belt lane, select all / unselect all, cancel.
@Composable
fun CargoLaneModeSettingRow(
    model: SlotManagerViewModel2 = viewModel(),
    onSetToSpringLaneClick: () -> Unit,
    onSetToBeltLaneClick: () -> Unit,
    onSelectAllClick: (Boolean) -> Unit,
    onCancelClick: () -> Unit,
    designAdapter: DesignAdapter,
    cachedStringsMap: State<Map<String, String>>
) {
    // Collection stops while the lifecycle is below STARTED, and each new value recomposes the row
    // so the select-all label stays in step.
    val isAllSelected by model.isAllSelected.collectAsStateWithLifecycle()

    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // Each label looks up the cached string under its key first and falls back to the bundled
        // resource.
        SlotManagerImageText(
            text = LangUtils.localizedStr(cachedStringsMap, "bg_slot_manager_spring_text", R.string.bg_spring_text),
            iconId = R.mipmap.icon_spring,
            onClick = onSetToSpringLaneClick,
            designAdapter = designAdapter
        )
        // Gaps go through designAdapter so spacing scales with the other sizes in this row.
        Spacer(modifier = Modifier.width(10f.dp(designAdapter)))
        SlotManagerImageText(
            text = LangUtils.localizedStr(cachedStringsMap, "bg_slot_manager_belt_text", R.string.bg_belt_text),
            iconId = R.mipmap.icon_belt,
            onClick = onSetToBeltLaneClick,
            designAdapter = designAdapter
        )
        Spacer(modifier = Modifier.width(10f.dp(designAdapter)))

        // The label names the action a click will take, so it shows "unselect all" when everything
        // is already selected and "select all" otherwise.
        val selectAllText = if (isAllSelected) {
            LangUtils.localizedStr(cachedStringsMap, "bg_slot_manager_unselect_all", R.string.bg_unselect_all)
        } else {
            LangUtils.localizedStr(cachedStringsMap, "bg_slot_manager_select_all", R.string.bg_select_all)
        }

        val selectAllTextColor = Color(0xFF616564)
        // Reads the current selection state at click time
        val selectAllClick = { onSelectAllClick(isAllSelected) }

        // The callback receives the current flag rather than a target value, so the caller decides
        // the toggle direction; label and callback both come from the same isAllSelected.
        SlotManagerText2(
            text = selectAllText,
            textColor = selectAllTextColor,
            onClick = selectAllClick,
            designAdapter = designAdapter
        )
        Spacer(modifier = Modifier.width(10f.dp(designAdapter)))

        val cancelText = LangUtils.localizedStr(cachedStringsMap, "bg_slot_manager_cancel", R.string.cancel)

        val cancelTextColor = Color(0xFF989A99)
        SlotManagerText2(
            text = cancelText,
            textColor = cancelTextColor,
            onClick = { onCancelClick() },
            designAdapter = designAdapter
        )
    }
}
