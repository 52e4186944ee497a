/*
 * Shows content in a Compose Dialog whose window copies the host Activity window's layout
 * parameters and size, with a transparent window background and a half-dark decor view behind the
 * content. BaseFullDialog finds both windows through the private lookups, and a DisposableEffect
 * keyed on the windows and on visible applies the settings and saves the decor view's former
 * background. When visible turns false, a LaunchedEffect waits for the exit duration and then puts
 * that background back. The Dialog itself stays composed whatever visible is, so the caller must
 * remove it.
 */
package com.ys.compose.base

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.drawable.Drawable
import android.view.Window
import android.view.WindowManager
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.compose.ui.window.DialogWindowProvider
import com.ys.res.R
import kotlinx.coroutines.delay

@Composable
fun BaseFullDialog(
    dismissOnBackPress: Boolean = false,
    dismissOnClickOutside: Boolean = false,
    visible: Boolean = true,  // 控制弹窗显示/隐藏
    exitAnimationDuration: Int = 500,  // 退出动画时长
    content: @Composable () -> Unit
) {
    // onDismissRequest does nothing, so a back press or an outside tap allowed by the flags does
    // not close the dialog by itself.
    Dialog(
        onDismissRequest = {},
        properties = DialogProperties(
            dismissOnBackPress = dismissOnBackPress,
            dismissOnClickOutside = dismissOnClickOutside,
            usePlatformDefaultWidth = true,
            decorFitsSystemWindows = false  // 使弹窗可以延伸到系统栏区域，确保覆盖整个屏幕（包括状态栏和导航栏）
        )
    ) {
        // Inside the Dialog's content, LocalView is the dialog's own compose view, and its context
        // leads to the Activity.
        val window = getActivityWindow()
        val dialogWindow = getDialogWindow()

        // 保存原始窗口背景，用于退出动画时恢复
        var originalBackground by remember { mutableStateOf<Drawable?>(null) }
        // This is kept as state so the LaunchedEffect can reach the window saved by the
        // DisposableEffect. It stays null if either window was not found, and then nothing is
        // restored.
        var targetDialogWindow by remember { mutableStateOf<Window?>(null) }

        // 在Dialog的 DisposableEffect 开始时传递属性和设置背景
        DisposableEffect(window, dialogWindow, visible) {
            // The effect runs again whenever visible or either window changes. When visible is
            // false, nothing is applied.
            if (visible && window != null && dialogWindow != null) {
                // 1.传递属性
                val params = WindowManager.LayoutParams()
                // The whole parameter set is copied from the Activity window. The type is then set
                // back to the dialog's own, because the Activity's window type would otherwise
                // replace it.
                params.copyFrom(window.attributes)
                params.type = dialogWindow.attributes.type
                // Assigning attributes pushes the merged parameters to the dialog window.
                dialogWindow.attributes = params

                // 2.保存原始背景
                originalBackground = dialogWindow.decorView.background
                // The background is saved before the next lines replace it.
                targetDialogWindow = dialogWindow
                // 3.设置背景颜色（目前是透明的）
                dialogWindow.setBackgroundDrawableResource(android.R.color.transparent)
                // 4.设置背景半透明（对DecorView设置背景）
                dialogWindow.decorView.setBackgroundResource(R.color.half_dark)

                // 5.设置窗口尺寸，确保弹窗不会继承系统状态栏和导航栏尺寸导致被放大
                // 使用 decorView 的实际尺寸，而不是 window 的，避免系统栏影响
                dialogWindow.setLayout(
                    window.decorView.width,   // 使用 decorView 的宽度（包含系统栏）
                    window.decorView.height  // 使用 decorView 的高度（包含系统栏）
                )
            }

            onDispose {
            }
        }

        // 在 LaunchedEffect 中使用 targetDialogWindow 恢复背景（确保在退出动画期间背景仍然可见）
        // 当visible从true变为false时，等待动画结束后恢复背景
        LaunchedEffect(visible) {
            if (!visible) {
                // For example, with the default of 500, the half-dark background stays for 500 ms
                // after visible turns false. If visible turns true again before then, this
                // coroutine is cancelled and nothing is restored.
                delay(exitAnimationDuration.toLong())
                targetDialogWindow?.decorView?.background = originalBackground
            }
        }

        // The content is composed whatever visible is, so any exit animation must come from the
        // content itself.
        content()
    }
}

/**
 * 获取Dialog窗口
 */
@Composable
private fun getDialogWindow(): Window? {
    val view = LocalView.current
    val parent = view.parent
    // Inside a Compose Dialog, the view's parent implements DialogWindowProvider. Anywhere else
    // the cast gives null.
    return (parent as? DialogWindowProvider)?.window
}

/**
 * 获取Activity窗口
 */
@Composable
private fun getActivityWindow(): Window? {
    val view = LocalView.current
    val context = view.context
    return getActivityWindow(context)
}

/**
 * 从Context获取Activity窗口
 */
private fun getActivityWindow(context: Context): Window? {
    var ctx = context
    // The loop walks down the wrapper layers through baseContext, for example from a
    // ContextThemeWrapper to the Activity inside it, and stops at the first Activity.
    while (ctx is ContextWrapper) {
        if (ctx is Activity) {
            return ctx.window
        }
        ctx = ctx.baseContext
    }
    // This is reached when the chain ends in a context that is not a wrapper and no Activity was
    // found. The caller then skips the window setup.
    return null
}
