/*
 * Builds the app's navigation graph from the route-to-screen map held by YsServiceManager and
 * starts at the shopping screen. Each registered screen renders through its Content method, which
 * receives the NavController and the back stack entry.
 */
package com.ys.vending

import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.ys.logger.YsLog
import com.ys.service.YsServiceManager

@Composable
 fun ComposeNavigation() {
    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()
    // 创建NavController
    val navController = rememberNavController()
    // 创建NavHost
    NavHost(
        navController = navController,
        startDestination = "ShoppingBaseScreen"
    ) {
        // The map is read when the graph is built, so routes must be registered before
        // composition; "ShoppingBaseScreen" must be one of its keys.
        for ((route, screen) in YsServiceManager.instance.getComposableMap()) {

            composable(route) {
                YsLog.instance.e("aaa","sjc----route:${route} screen:${screen}")
                screen.Content(navController, it)
            }
        }
    }
}
