/*
 * Shared UI helpers: a centered toast with 30 dp text, a flag for open dialogs, and a
 * click-throttle check. showText runs on the main dispatcher and cancels any earlier toast before
 * showing the new one, so only the latest message stays visible. Both isDoubleClick overloads
 * share lastClickTime, so a call to either one counts against the other.
 */
package com.ys.tools.utils

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.view.Gravity
import android.widget.Toast

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object YsUITools {
    private var mToast:Toast? = null

    // true while a dialog is showing over the shop page; goods clicks are dropped then
    @Volatile
    var showDialogType: Boolean = false

    fun showText(context: Context,message: String,duration:Int = Toast.LENGTH_SHORT) {
        CoroutineScope(Dispatchers.Main).launch {
            val text: Spannable = SpannableString(message)
            // With dip set to true, the span sizes the whole message at 30 dp.
            text.setSpan(
                AbsoluteSizeSpan(30, true), 0, text.length,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )
            mToast?.cancel()
            mToast = Toast.makeText(context,text,duration)
            val offsetX  = 0
            val offsetY  = 0
            /**
             * Gravity.TOP  距离顶部显示
             * Gravity.BOTTOM 距离底部显示
             * offsetY 方向 改好  向下为 + 往上为 -
             * offsetX 方向 改好  向右为 + 往左为 -
             */
            mToast?.setGravity(Gravity.CENTER, offsetX, offsetY)
            mToast?.show()
        }
    }

    private var lastClickTime: Long = 0
    private const val DOUBLE_CLICK_TIME_DELTA:Long = 500

    /**
     * Example: clicks at 1000 ms and 1300 ms make the second call return true. The stored time
     * updates even on true, so taps every 400 ms keep returning true.
     */
    fun isDoubleClick(): Boolean {
        val click = System.currentTimeMillis()
        if (click - lastClickTime < DOUBLE_CLICK_TIME_DELTA) {
            lastClickTime = click
            return true
        }
        lastClickTime = click
        return false
    }


    /**
     * Same rule as above, with the threshold passed in. A threshold of 0 or less never reports a
     * double click unless the clock goes backwards.
     */
    fun isDoubleClick(clickMillsDelay: Long): Boolean {
        val click = System.currentTimeMillis()
        if (click - lastClickTime < clickMillsDelay) {
            lastClickTime = click
            return true
        }
        lastClickTime = click
        return false
    }
}
