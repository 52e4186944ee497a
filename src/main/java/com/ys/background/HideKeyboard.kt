/*
 * Compose helpers that dismiss the soft keyboard when a tap lands on a modified element or when a
 * returned action is invoked. Each path calls the software keyboard controller's hide. Each path
 * also clears focus, though in rememberHideKeyboardAction that depends on isFocus. On API 25 and
 * below each also calls forceHideKeyboard, which goes through InputMethodManager. The click
 * modifiers pair focusable with an indication-free clickable, so taps show no ripple.
 */
package com.ys.background

import android.content.Context
import android.os.Build
import android.view.inputmethod.InputMethodManager
import androidx.activity.ComponentActivity
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Composable
fun Modifier.enhancedHideKeyboard(onClick: () -> Unit = {}): Modifier = composed {
    val keyboardController = LocalSoftwareKeyboardController.current
    val focusManager = LocalFocusManager.current
    val context = LocalContext.current

    this
        .focusable()
        .clickable(
            interactionSource = remember { MutableInteractionSource() },
            indication = null
        ) {
            // 优先使用官方API隐藏键盘
            keyboardController?.hide()
            // Clearing focus runs before onClick, so the callback sees no focused field.
            focusManager.clearFocus()

            // 针对可能的兼容性问题添加备用方案
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
                // This runs in addition to the controller hide, so the keyboard may get two hide
                // requests.
                forceHideKeyboard(context)
            }
            onClick.invoke()
        }
}


@Composable
fun rememberSafeKeyboardAction(): (action: () -> Unit) -> Unit {
    val keyboardController = LocalSoftwareKeyboardController.current
    val focusManager = LocalFocusManager.current
    val context = LocalContext.current
    // The scope is cancelled when this composable leaves composition, so an action still waiting
    // out its delay never runs.
    val scope = rememberCoroutineScope()  // 复用作用域

    // remember has no keys, so the lambda keeps the controller, focus manager and context captured
    // on the first composition.
    return remember {
        { action ->
            // 同步隐藏键盘和清焦
            keyboardController?.hide()
            focusManager.clearFocus()
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
                forceHideKeyboard(context)
            }

            // 在主线程稍作延迟后执行动作
            scope.launch(Dispatchers.Main) {
                // The action runs 30 ms after the hide request, not synchronously with the tap.
                delay(30)
                action()
            }
        }
    }
}


@Composable
fun Modifier.hideKeyboard(isFocus: Boolean = false): Modifier = composed {
    // Here isFocus defaults to false, so focus stays unless the caller passes true.
    val hideAction = rememberHideKeyboardAction(isFocus) // 使用复用函数
    this
        .focusable()
        .clickable(
            interactionSource = remember { MutableInteractionSource() },
            indication = null,
            onClick = remember(hideAction) { { hideAction() } } // 稳定回调
        )
}


@Composable
fun rememberHideKeyboardAction(isFocus: Boolean = true): () -> Unit {
    val keyboardController = LocalSoftwareKeyboardController.current
    val focusManager = LocalFocusManager.current
    val context = LocalContext.current

    return remember {
        {
            keyboardController?.hide()
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
                forceHideKeyboard(context)
            }
            if (isFocus) {
                focusManager.clearFocus()
            }
        }
    }
}

// 兼容性增强方法（针对Android 7.1及以下）

private fun forceHideKeyboard(context: Context) {
    val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    // If the context is not a ComponentActivity, nothing is posted and this fallback does nothing.
    val activity = context as? ComponentActivity

    activity?.runOnUiThread {
        // Flags 0 requests a plain hide using the decor view's window token.
        inputMethodManager.hideSoftInputFromWindow(
            activity.window?.decorView?.windowToken,
            0
        )
    }
}
