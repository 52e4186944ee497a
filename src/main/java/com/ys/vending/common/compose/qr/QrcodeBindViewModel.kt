/*
 * Polls the network type, signal level and platform connection state every five seconds and maps
 * them to an icon resource id in signalStrength, which Compose can observe. It also runs a
 * one-time query of the MCU's version name and serial number and stores both in YsDataManager.
 * Calling init again cancels the running poll before starting a new one, so loops do not pile up.
 * getInstance always returns the one instance held by the companion.
 */
package com.ys.vending.common.compose.qr

import android.content.Context
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import com.ys.controller.ComponentControllerBase
import com.ys.controller.common.YsAppCommon
import com.ys.controller.manager.YsManager
import com.ys.controller.mdb.MDBController
import com.ys.logger.YsLog
import com.ys.res.R
import com.ys.service.config.YsDataManager
import com.ys.tools.netty.PlatformClient
import com.ys.tools.utils.NetworkUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class QrcodeBindViewModel : ViewModel()  {
    val signalStrength = mutableIntStateOf(R.mipmap.ic_settings_ethernet)

    private val driver = YsManager.getInstance().componentController

    private var networkJob: Job? = null
    private var signalLevel = mutableIntStateOf(0)
    private var signalType = mutableIntStateOf(2) //信号连接方式  1-wifi ，2-流量，3-以太网

    val showInitScreen = mutableStateOf(false)
    private val signalWifiIcon = listOf(
        R.mipmap.ic_qs_wifi_0,
        R.mipmap.ic_qs_wifi_full_1,
        R.mipmap.ic_qs_wifi_full_2,
        R.mipmap.ic_qs_wifi_full_3,
        R.mipmap.ic_qs_wifi_full_4
    )
    private val signalWifiBIcon = listOf(
        R.mipmap.ic_qs_wifi_0_b,
        R.mipmap.ic_qs_wifi_full_1_b,
        R.mipmap.ic_qs_wifi_full_2_b,
        R.mipmap.ic_qs_wifi_full_3_b,
        R.mipmap.ic_qs_wifi_full_4_b
    )
    private val signalFlowIcon = listOf(
        R.mipmap.ic_qs_signal_full_0,
        R.mipmap.ic_qs_signal_full_1,
        R.mipmap.ic_qs_signal_full_2,
        R.mipmap.ic_qs_signal_full_3,
        R.mipmap.ic_qs_signal_full_4
    )
    private val signalFlowBIcon = listOf(
        R.mipmap.ic_qs_signal_full_0_b,
        R.mipmap.ic_qs_signal_full_1_b,
        R.mipmap.ic_qs_signal_full_2_b,
        R.mipmap.ic_qs_signal_full_3_b,
        R.mipmap.ic_qs_signal_full_4_b
    )
    /**
     * The sign of signalType picks the plain icon set or the "_b" set. signalLevel indexes the
     * five-entry lists directly, so it must be 0 to 4. For example, type -1 with level 3 gives
     * ic_qs_wifi_full_3_b.
     */
    private fun getSignalResId(): Int {
        return when (signalType.intValue) {
            3 -> R.mipmap.ic_settings_ethernet
            -3 -> R.mipmap.ic_settings_ethernet_b
            1 -> signalWifiIcon[signalLevel.intValue]
            -1 -> signalWifiBIcon[signalLevel.intValue]
            2 -> signalFlowIcon[signalLevel.intValue]
            -2 -> signalFlowBIcon[signalLevel.intValue]
            else -> R.mipmap.ic_settings_ethernet
        }
    }

    fun init(){
        networkJob?.cancel()
        // The loop runs in its own IO scope until the next init cancels networkJob.
        networkJob = CoroutineScope(Dispatchers.IO).launch {
            while (true) {
                val instance = PlatformClient.getInstance(
                    YsDataManager.serverIp,
                    YsDataManager.portNumber.toInt()
                )
                val networkType2 = NetworkUtils.getNetworkType2(YsAppCommon.getInstance())
                signalLevel.intValue = NetworkUtils.getSignalStrength(YsAppCommon.getInstance())
                // Any type other than ETHERNET or WIFI, including unknown values, is treated as
                // mobile data. Each branch stores the positive code while the platform client is
                // connecting and the negative code otherwise.
                if (networkType2 == "ETHERNET") {
                    if (instance.isConnecting) {
                        signalType.intValue = 3
                    } else {
                        signalType.intValue = -3
                    }
                } else if (networkType2 == "WIFI") {
                    if (instance.isConnecting) {
                        signalType.intValue = 1
                    } else {
                        signalType.intValue = -1
                    }
                } else {
                    if (instance.isConnecting) {
                        signalType.intValue = 2
                    } else {
                        signalType.intValue = -2
                    }
                }
                // The icon is recomputed only after both signalLevel and signalType have been
                // refreshed. The loop then waits 5000 ms.
                signalStrength.intValue = getSignalResId()
                delay(5 * 1000)
            }
        }
        // Runs once per init call, without waiting for the first poll.
        checkVersion()
    }

    private fun checkVersion() {
        // The callback reads "sVersionName" and "iSn" from the "dataMap" entry and returns true.
        // Nothing is queried when driver is null.
        driver?.queryInfo(System.currentTimeMillis().toString(), 0){map ->
            val mcuInfo = map?.get("dataMap") as MutableMap<*, *>?
            val versionName = mcuInfo?.get("sVersionName") as String?
            val sn = mcuInfo?.get("iSn") as String?
            YsLog.getInstance().e(
                "MDBController",
                "versionName=$versionName  sn=$sn"
            )
            // A missing value is stored as the text "null", because toString on a null value
            // returns that string.
            YsDataManager.MCUVersion = versionName.toString()
            YsDataManager.MCUSN = sn.toString()
            true
        }
        // Called even when driver is null.
        MDBController.getInstance().initQuery()
    }


    companion object {
        private object SingletonHolder {
            val holder = QrcodeBindViewModel()
        }

        private val instance = SingletonHolder.holder

        fun getInstance(): QrcodeBindViewModel {
            return instance
        }
    }
}
