/*
 * Defines a navigable screen: a route string plus a composable that renders it with an optional
 * back-stack entry.
 */
package com.ys.service.common

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController

interface Screen {
    val route: String
    @Composable
    fun Content(navController: NavController, navBackStackEntry: NavBackStackEntry?)
}
