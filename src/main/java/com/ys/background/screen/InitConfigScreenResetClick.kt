/*
 * A debounced save action for an initial config screen. It calls InitConfigViewModel.saveConfig
 * and passes it a callback that pops the back stack whenever the view model invokes it.
 */
package com.ys.background.screen

import androidx.compose.runtime.MutableLongState
import androidx.navigation.NavController
import com.ys.background.viewmodel.InitConfigViewModel

class InitConfigScreenResetClick(
    private val time: Int,
    private val lastClickTimeDelegate: MutableLongState,
    private val viewModel: InitConfigViewModel,
    private val navController: NavController
) : () -> Unit {
    // Debounced click: saves the config only when at least `time` ms passed since the last click
    override fun invoke() {
        val currentTime = System.currentTimeMillis()
        // Written as currentTime - time so the sum never overflows; a click passes only when
        // `time` ms or more separate it from the previous one.
        if (currentTime - time >= lastClickTimeDelegate.longValue) {
            // A new InitConfigScreenPopBack is built for each accepted click around the same
            // navController. The screen is popped only if saveConfig calls that callback.
            viewModel.saveConfig(InitConfigScreenPopBack(navController))
        }
        // This runs on blocked clicks too, so steady tapping faster than `time` never triggers a
        // save.
        lastClickTimeDelegate.longValue = currentTime
    }

}
