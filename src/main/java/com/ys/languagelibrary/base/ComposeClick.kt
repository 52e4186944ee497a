package com.ys.languagelibrary.base

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember

// Wraps onClick so that clicks within `time` ms of the previous click are ignored.
@Composable
fun composeClick(time:Int=1000,onClick:()->Unit):()->Unit{
    val lastClickTime = remember { mutableLongStateOf(0L) }
    return {
        val now=System.currentTimeMillis()
        if(now-time>=lastClickTime.longValue){
            onClick()
        }
        // This updates even on ignored clicks, so steady tapping keeps being suppressed. The
        // initial 0 lets the first click through.
        lastClickTime.longValue=now
    }
}
