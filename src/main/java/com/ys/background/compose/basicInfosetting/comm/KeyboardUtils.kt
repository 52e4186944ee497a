/*
 * Hides the on-screen keyboard from Compose. HideKeyboard first asks the Compose keyboard
 * controller to hide. On API 25 and below it also calls the InputMethodManager directly with the
 * activity's window token. That direct path is a lambda built once per composition, which acts
 * only when the context is a ComponentActivity and posts its work to the UI thread.
 */
package com.ys.background.compose.basicInfosetting.comm

import android.content.Context
import android.os.Build
import android.view.inputmethod.InputMethodManager
import androidx.activity.ComponentActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController

object KeyboardUtils {
    @Composable
    private fun rememberForceHideKeyboard():(Context)->Unit{
        // remember keeps the same lambda instance across recompositions of the caller.
        return remember<(Context) -> Unit> {
            { context ->
                val inputMethodManager =
                    context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                (context as? ComponentActivity)?.run {
                    // runOnUiThread lets the lambda be called from any thread; if it is already on
                    // the UI thread, it runs at once.
                    runOnUiThread {
                        hideKeyboardFromWindow(
                            this,
                            inputMethodManager,
                        )
                    }
                }
            }
        }
    }
    private fun hideKeyboardFromWindow(
        activity: ComponentActivity,
        inputMethodManager: InputMethodManager,
    ) {
        // The token is null when the window or decor view is missing, and is passed as is; flag 0
        // requests no extra hide behaviour.
        inputMethodManager.hideSoftInputFromWindow(
            activity.window?.decorView?.windowToken,
            0,
        )
    }

    @Composable
    fun HideKeyboard(){
        val context = LocalContext.current
        val softKeyboard = LocalSoftwareKeyboardController.current
        val forceHideKeyboard = rememberForceHideKeyboard()
        // This runs on every composition of the caller, so the keyboard is hidden again each time
        // it recomposes; a null controller is skipped.
        softKeyboard?.hide()
        // Only devices at or below N_MR1 also get the InputMethodManager call; a context that is
        // not a ComponentActivity does nothing there.
        if (Build.VERSION.SDK_INT <=Build.VERSION_CODES.N_MR1){
            forceHideKeyboard(context)
        }
    }

}
