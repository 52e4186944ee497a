/*
 * A no-argument callback that wraps NavController.popBackStack, so it can be passed wherever a ()
 * -> Unit is expected.
 */
package com.ys.background.screen

import androidx.navigation.NavController

/**
 * A reusable action that pops the back stack when invoked.
 */
internal class InitConfigScreenPopBack(private val navController: NavController) : () -> Unit {
    override fun invoke() {
        // The Boolean result of popBackStack is discarded.
        navController.popBackStack()
    }
}
