/*
 * Lazy-list item for the Android system screen. It draws BottomBar with the navigation controller,
 * context, shared string cache and view model, plus a callback that opens the init-config screen.
 */
package com.ys.background.compose2.androidsystem2

import android.content.Context

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.navigation.NavController

import com.ys.background.viewmodel.AndroidSystemViewModel

import java.util.concurrent.ConcurrentHashMap

/**
 * Content of one lazy list item that shows the bottom bar, passing along the shared string cache
 * and view model.
 */
internal class SystemBottomBarItem(
    private val navController: NavController,
    private val context: Context,
    private val cachedStringsMap: State<ConcurrentHashMap<String, String>>,
    private val viewModel: AndroidSystemViewModel,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {

        // Arguments are positional, so they must follow BottomBar's parameter order: controller,
        // context, cache, view model, then the trailing callback.
        BottomBar(
            navController,
            context,
            cachedStringsMap,
            viewModel
        ) {
            // The trailing lambda navigates to the route "InitConfigScreen2"; that route name must
            // match a destination registered on navController.
            navController.navigate(route = "InitConfigScreen2")
        }
    }
}
