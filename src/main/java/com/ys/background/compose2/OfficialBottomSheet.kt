/*
 * Shows a screen whose bottom sheet starts peeking 56 dp above a centred button in a nested
 * Scaffold. Both buttons drive one shared sheet state from the remembered coroutine scope, because
 * hide and expand are suspending animations. The button inside the sheet only hides the sheet. The
 * main button toggles between hidden and fully expanded.
 */
package com.ys.background.compose2

import android.util.Log
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.BottomSheetScaffold
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.rememberBottomSheetScaffoldState
import androidx.compose.material3.rememberStandardBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch

@Composable
fun OfficialBottomSheet() {
    // skipHiddenState = false lets the sheet reach the Hidden value. With it set to true, the
    // material3 sheet state rejects hide() with an exception, which would break both buttons' hide
    // paths.
    val scaffoldState = rememberBottomSheetScaffoldState(
        bottomSheetState = rememberStandardBottomSheetState(skipHiddenState = false)
    )
    // This scope is bound to this composition, so click handlers can launch the suspending sheet
    // animations. Any running animation is cancelled when the screen leaves composition.
    val scope = rememberCoroutineScope()

    BottomSheetScaffold(
        sheetContent = {
            // This is the content of the bottom sheet
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = "这是底部抽屉内容",
                    style = MaterialTheme.typography.headlineSmall,
                    modifier = Modifier.padding(bottom = 16.dp)
                )
                // After this hide the 56 dp peek is gone too. The sheet can then only come back
                // through the main button's expand branch.
                Button(
                    onClick = { scope.launch { scaffoldState.bottomSheetState.hide() } },
                    modifier = Modifier.align(Alignment.CenterHorizontally),
                    content = OfficialBottomSheetComposables.closeLabel
                )
            }
        },
        scaffoldState = scaffoldState,
        sheetPeekHeight = 56.dp, // Adjust this to control the peeking height
        content = { paddingValues ->
            // This is the main content of the screen
            Scaffold(
                modifier = Modifier.padding(paddingValues)
            ) { innerPadding ->
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(innerPadding),
                    contentAlignment = Alignment.Center
                ) {
                    Button(
                        onClick = {
                            scope.launch {
                                // currentValue is read before any animation starts, so the log
                                // shows the state the tap acted on.
                                Log.d("BottomSheet", "Button clicked. Current state: ${scaffoldState.bottomSheetState.currentValue}")
                                // isVisible is true for every value except Hidden, including the
                                // initial peek. A first tap from the peek therefore hides the
                                // sheet, and only a second tap expands it.
                                if (scaffoldState.bottomSheetState.isVisible) {
                                    Log.d("BottomSheet", "Hiding bottom sheet.")
                                    scaffoldState.bottomSheetState.hide()
                                } else {
                                    Log.d("BottomSheet", "Expanding bottom sheet.")
                                    scaffoldState.bottomSheetState.expand()
                                }
                            }
                        },
                        content = OfficialBottomSheetComposables.toggleLabel
                    )
                }
            }
        }
    )
}
