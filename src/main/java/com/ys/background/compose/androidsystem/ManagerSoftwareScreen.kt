package com.ys.background.compose.androidsystem

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import com.ys.background.viewmodel.ManagerSoftwareViewModel
import com.ys.service.common.Screen

/**
 * The default argument makes every screen built without one share
 * ManagerSoftwareViewModel.instance.
 */
class ManagerSoftwareScreen(
    val viewModel: ManagerSoftwareViewModel = ManagerSoftwareViewModel.instance
) : Screen {
    /**
     * This string is the navigation key for the screen, so it must stay unique among Screen
     * routes.
     */
    override val route: String
        get() = "ManagerSoftwareScreen"

    @Composable
    override fun Content(navController: NavController, entry: NavBackStackEntry?) {
        val context = LocalContext.current
        // remember keeps this state across recompositions. It resets to true only when Content
        // leaves the composition.
        val showLoading = remember { mutableStateOf(true) }
        Box(contentAlignment = Alignment.TopStart) {
            Column(
                verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start
            ) {
                TitleBar(navController)
                // The divider uses onSurface at 12% alpha, so it follows the theme's light and
                // dark colours.
                HorizontalDivider(
                    thickness = 1.dp,
                    color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.12f)
                )
            }
        }
    }
}
