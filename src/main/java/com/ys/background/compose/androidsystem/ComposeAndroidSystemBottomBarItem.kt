/*
 * Lazy-list item that places the Android system page's bottom bar. It passes the bar the nav
 * controller, context, view model, cached strings and a callback that opens the initial config
 * screen.
 */
package com.ys.background.compose.androidsystem

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavController
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.ys.background.compose2.androidsystem2.BottomBar
import com.ys.background.viewmodel.AndroidSystemViewModel

internal class ComposeAndroidSystemBottomBarItem(
    private val context: Context,
    private val controller: NavController,
    private val viewModel: AndroidSystemViewModel
) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED, so
        // the bar keeps the last map while the screen is in the background.
        val cachedStringsMap = viewModel.cachedSystemStringsMap.collectAsStateWithLifecycle()
        BottomBar(controller, context, cachedStringsMap, viewModel, {
            // Route name must match a destination registered in the navigation graph, or navigate
            // throws.
            controller.navigate("InitConfigScreen")
        })
    }
}
