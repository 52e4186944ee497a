/*
 * Shows a network-status icon followed by the operator name, fed by a SignalViewData instance that
 * reports signal level, transport type, operator name, connection flag, loading flag and cellular
 * subtype through three callbacks into Compose state. Listening starts inside a DisposableEffect,
 * whose dispose handle comes from SignalViewStopListening. On each recomposition,
 * getSignalImageResource turns transport, subtype, level and the colour flag into a resource id.
 * Once a transport is known, a red bar over the icon marks the disconnected state.
 */
package com.ys.vending.common.compose.common

import android.net.NetworkCapabilities
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.foundation.layout.Spacer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.ys.res.R

/**
 * typeColor picks the "_h" variant of every icon, and connectedOverride, when non-null, replaces
 * the reported connection flag for the red bar only.
 */
@Composable
fun SignalView(
    modifier: Modifier = Modifier
        .size(36.dp)
        .padding(end = 10.dp),
    typeColor: Boolean = false,
    connectedOverride: Boolean? = null
) {
    val context = LocalContext.current
    var signalLevel by remember { mutableStateOf(0) }
    // -1 means no transport reported yet; it selects the no-sim icon and keeps the red bar hidden.
    var networkTypeValue by remember { mutableStateOf(-1) }
    var operatorName by remember { mutableStateOf("") }
    var isLoading by remember { mutableStateOf(true) }
    // Starts as true so the red bar cannot appear before the first callback arrives.
    var isConnected by remember { mutableStateOf(true) }
    var subNetworkTypeName by remember { mutableStateOf("") }
    val displayConnected = connectedOverride ?: isConnected

    // remember has no keys, so one SignalViewData is built per composition with the context of the
    // first pass; its callbacks write the state variables above, which triggers recomposition.
    val signalViewData = remember {
        SignalViewData(
            context = context,
            onSignalUpdate = { sLevel, nType, oName, connected ->
                signalLevel = sLevel
                networkTypeValue = nType
                operatorName = oName
                isConnected = connected
            },
            onLoadingUpdate = { loading -> isLoading = loading },
            onNetTypeUpdate = { subType -> subNetworkTypeName = subType }
        )
    }

    // The key never changes, so the listener starts once when SignalView enters composition, and
    // the returned handle runs when it leaves.
    DisposableEffect(signalViewData) {
        signalViewData.startListening()
        SignalViewStopListening(signalViewData)
    }

    Row(modifier = modifier, verticalAlignment = Alignment.CenterVertically) {
        Box(contentAlignment = Alignment.Center) {
            // The spinner stays until onLoadingUpdate reports false, and the icon lookup only runs
            // after that.
            if (isLoading) {
                CircularProgressIndicator(modifier = Modifier.size(16.dp), strokeWidth = 2.dp)
            } else {
                val imgRes = getSignalImageResource(
                    networkTypeValue,
                    signalLevel,
                    subNetworkTypeName,
                    typeColor
                )
                if (imgRes != 0) {
                    Image(
                        painter = painterResource(id = imgRes),
                        contentDescription = "Signal Strength"
                    )
                }
            }
            // Both conditions are needed, so an unknown transport (-1) shows only the no-sim icon,
            // never the red bar.
            if (!displayConnected && networkTypeValue != -1) {
                Box(
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .size(width = 15.dp, height = 5.dp)
                        .background(Color.Red)
                )
            }
        }
        Spacer(modifier = Modifier.width(8.dp))
        Text(text = operatorName)
    }
}

/**
 * 获取网络图片资源
 */
private fun getSignalImageResource(
    networkTypeValue: Int,
    signalLevel: Int,
    subNetworkTypeName: String,
    h: Boolean
): Int {
    // Only the exact value -1 takes the no-sim branch; any other number, including other
    // negatives, goes through the transport mapping.
    if (networkTypeValue != -1) {
        when (networkTypeValue) {
            NetworkCapabilities.TRANSPORT_CELLULAR -> {
                // Only the exact strings "2G", "3G" and "4G" get generation-specific icons; any
                // other subtype, including "", uses the generic signal bars.
                return when (subNetworkTypeName) {
                    "2G" -> {
                        // Levels 0 to 4 map one to one, and anything else shows the level 0 icon;
                        // for example cellular, "4G", level 3 and h false yields ic_4g_3.
                        when (signalLevel) {
                            0 ->if (h) R.mipmap.ic_2g_0_h  else R.mipmap.ic_2g_0
                            1 ->if (h) R.mipmap.ic_2g_1_h  else R.mipmap.ic_2g_1
                            2 ->if (h) R.mipmap.ic_2g_2_h  else R.mipmap.ic_2g_2
                            3 ->if (h) R.mipmap.ic_2g_3_h  else R.mipmap.ic_2g_3
                            4 ->if (h) R.mipmap.ic_2g_4_h  else R.mipmap.ic_2g_4
                            else ->if (h) R.mipmap.ic_2g_0_h  else R.mipmap.ic_2g_0
                        }
                    }

                    "3G" -> {
                        when (signalLevel) {
                            0 ->if (h) R.mipmap.ic_3g_0_h  else R.mipmap.ic_3g_0
                            1 ->if (h) R.mipmap.ic_3g_1_h  else R.mipmap.ic_3g_1
                            2 ->if (h) R.mipmap.ic_3g_2_h  else R.mipmap.ic_3g_2
                            3 ->if (h) R.mipmap.ic_3g_3_h  else R.mipmap.ic_3g_3
                            4 ->if (h) R.mipmap.ic_3g_4_h  else R.mipmap.ic_3g_4
                            else ->if (h) R.mipmap.ic_3g_0_h  else R.mipmap.ic_3g_0
                        }
                    }

                    "4G" -> {
                        when (signalLevel) {
                            0 ->if (h) R.mipmap.ic_4g_0_h  else R.mipmap.ic_4g_0
                            1 ->if (h) R.mipmap.ic_4g_1_h  else R.mipmap.ic_4g_1
                            2 ->if (h) R.mipmap.ic_4g_2_h  else R.mipmap.ic_4g_2
                            3 ->if (h) R.mipmap.ic_4g_3_h  else R.mipmap.ic_4g_3
                            4 ->if (h) R.mipmap.ic_4g_4_h  else R.mipmap.ic_4g_4
                            else ->if (h) R.mipmap.ic_4g_0_h   else R.mipmap.ic_4g_0
                        }
                    }

                    else -> {
                        // 通用信号强度图标
                        when (signalLevel) {
                            // These come from drawable, unlike the generation icons, which live in
                            // mipmap.
                            0 -> if (h) R.drawable.ic_signal_0_h else R.drawable.ic_signal_0
                            1 ->if (h) R.drawable.ic_signal_1_h else R.drawable.ic_signal_1
                            2 ->if (h) R.drawable.ic_signal_2_h else R.drawable.ic_signal_2
                            3 ->if (h) R.drawable.ic_signal_3_h else R.drawable.ic_signal_3
                            4 ->if (h) R.drawable.ic_signal_4_h  else R.drawable.ic_signal_4
                            else -> if (h) R.drawable.ic_signal_0_h else R.drawable.ic_signal_0
                        }
                    }
                }
            }

            // 有线网络
            9 -> {
                return if (h) R.mipmap.ic_cable_h  else R.mipmap.ic_cable
            }

            // Wi-Fi has no level 0 image, so levels 0, 1 and any out-of-range value all show
            // ic_wifi_1.
            NetworkCapabilities.TRANSPORT_WIFI -> {
                return when (signalLevel) {
                    0 ->if (h) R.mipmap.ic_wifi_1_h  else R.mipmap.ic_wifi_1
                    1 ->if (h) R.mipmap.ic_wifi_1_h  else R.mipmap.ic_wifi_1
                    2 ->if (h) R.mipmap.ic_wifi_2_h  else R.mipmap.ic_wifi_2
                    3 ->if (h) R.mipmap.ic_wifi_3_h  else R.mipmap.ic_wifi_3
                    4 ->if (h) R.mipmap.ic_wifi_4_h  else R.mipmap.ic_wifi_4
                    else ->if (h) R.mipmap.ic_wifi_1_h  else R.mipmap.ic_wifi_1
                }
            }

            else -> {
                // Any other transport value that is not -1 falls back to the SIM icon.
                return if (h) R.drawable.ic_sim_h  else R.drawable.ic_sim
            }
        }
    } else {
        return if (h) R.mipmap.ic_no_sim_h else R.mipmap.ic_no_sim
    }

}
