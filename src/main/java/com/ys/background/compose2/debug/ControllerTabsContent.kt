/*
 * Draws one tab per title and marks a tab selected when showMode equals its index. Clicks never
 * change the mode directly. They go through onTabClick, which works only on the caller-owned
 * dialog flags and the view model's _showMode and isDataChange. Opening the password dialog or the
 * save-tip dialog is how the caller learns that a switch was requested.
 */
package com.ys.background.compose2.debug

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.tween
import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import com.ys.ui.sp
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.zIndex

import com.ys.background.viewmodel.DebugTemperatureControllerViewModel
import com.ys.ui.DesignAdapter

@Composable
internal fun ControllerTabsContent(
    tabTitles: List<String>,
    showMode: State<Int>,
    textColor: Color,
    viewModel: DebugTemperatureControllerViewModel,
    showPassWordDialog: MutableState<Boolean>,
    showSaveTipDialog: MutableState<Boolean>,
    designAdapter: DesignAdapter
) {
    tabTitles.forEachIndexed { index, title ->
        val isSelected = showMode.value == index
        // The text fades over 300 ms to white on the selected tab and back to textColor on the
        // others.
        val tabTextColor by animateColorAsState(
            targetValue = if (isSelected) Color.White else textColor,
            animationSpec = tween(300),
            label = "Tab text color animation"
        )
        // zIndex(2f) draws each tab above lower-z siblings in the same parent. The remembered
        // NoRippleInteraction keeps one instance per tab across recompositions.
        Tab(
            selected = isSelected,
            onClick = {
                onTabClick(
                    index,
                    viewModel,
                    showPassWordDialog,
                    showSaveTipDialog
                )
            },
            text = {
                TabLabel(
                    designAdapter = designAdapter,
                    text = title,
                    textColor = tabTextColor,
                )
            },
            modifier = Modifier.zIndex(2f),
            interactionSource = remember { NoRippleInteraction() }
        )
    }
}

/**
 * Index 1 only opens the password dialog, and only when the mode is not already 1. Any other
 * index, for example 2 in a three-title list, leads to mode 0 or to the save-tip dialog when data
 * has changed.
 */
private fun onTabClick(
    index: Int,
    viewModel: DebugTemperatureControllerViewModel,
    showPassWordDialog: MutableState<Boolean>,
    showSaveTipDialog: MutableState<Boolean>
) {
    if (index == 1)  {
        // Switching to the second tab asks for the password first
        if (viewModel._showMode.value != 1) showPassWordDialog.value = true
    }
    else {
        if (viewModel.isDataChange.value){
            showSaveTipDialog.value = true
        }else{
            viewModel._showMode.value = 0
        }
    }
}

/**
 * Tab title: one line at the adapter-scaled tab text size in the given (animated) colour.
 */
@Composable
private fun TabLabel(designAdapter: DesignAdapter, text: String, textColor: Color) {
    Text(
        text = text,
        color = textColor,
        fontSize = 11f.sp(designAdapter),
        maxLines = 1
    )
}
