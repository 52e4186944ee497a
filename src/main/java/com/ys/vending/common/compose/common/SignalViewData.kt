/*
 * Tracks the device's network connection and cellular signal, and reports a combined state to the
 * callbacks passed to the constructor: signal level, network type, carrier name and an enabled
 * flag. startListening registers a broadcast receiver for Wi-Fi RSSI, connectivity and SIM-state
 * changes, plus a telephony listener for signal strengths. stopListening undoes both and cancels
 * the coroutine scope. A connectivity change raises the loading flag and starts two site pings in
 * that scope. Both event sources read and write the shared level, networkType and providerName
 * fields, so each report depends on what earlier events stored.
 */
package com.ys.vending.common.compose.common

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.wifi.WifiManager
import android.telephony.PhoneStateListener
import android.telephony.SignalStrength
import android.telephony.TelephonyManager

import androidx.core.app.ActivityCompat

import com.ys.res.R
import com.ys.tools.utils.NetworkUtils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.selects.select

class SignalViewData(
    private val context: Context,
    private val onSignalUpdate: (level: Int, netType: Int, providerName: String, isNetWorkEnable: Boolean) -> Unit,
    internal val onLoadingUpdate: (Boolean) -> Unit,
    private val onNetTypeUpdate: (String) -> Unit,
) {
    /**
     * Guards startListening and stopListening so repeated calls neither register twice nor
     * unregister twice.
     */
    private var isListening = false
    private var level = 0
    /**
     * -1 matches what NetworkUtils.getNetWorkType is compared against for "no network". It is also
     * the value set on a connectivity broadcast without network info.
     */
    private var networkType = -1
    /**
     * Created in startListening and nulled in stopListening. Because pingNet and pingSite use safe
     * calls on it, pings started outside a listening period do nothing.
     */
    private var coroutineScope: CoroutineScope? = null

    private var providerName = ""
    private var netTypeStr = ""

    /**
     * Each signal-strength change goes to dealSignalStrengths on whatever thread the telephony
     * framework delivers it.
     */
    private val listener = object : PhoneStateListener() {
        override fun onSignalStrengthsChanged(signalStrength: SignalStrength) {
            super.onSignalStrengthsChanged(signalStrength)
            dealSignalStrengths(signalStrength)
        }
    }

    private val networkReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                // RSSI broadcasts only matter while Wi-Fi is the active network; in that case the
                // stored type is updated and the Wi-Fi level is re-read.
                WifiManager.RSSI_CHANGED_ACTION -> {
                    val netWorkType = NetworkUtils.getNetWorkType(context)
                    if (netWorkType == ConnectivityManager.TYPE_WIFI) {
                        networkType = netWorkType
                        setWifiIcon(networkType)
                    }
                }

                // Loading is set to true before the pings start, so the UI shows loading until one
                // of the pings completes.
                ConnectivityManager.CONNECTIVITY_ACTION -> {
                    onLoadingUpdate(true)
                    pingNet()
                    // A missing extra falls through to the -1 branch through the ?: default.
                    val netInfo = intent.getParcelableExtra<NetworkInfo>(ConnectivityManager.EXTRA_NETWORK_INFO)
                    when (netInfo?.type ?: -1) {
                        // Ethernet and mobile both store the fixed level 4 instead of reading a
                        // strength here.
                        ConnectivityManager.TYPE_ETHERNET -> {
                            networkType = ConnectivityManager.TYPE_ETHERNET
                            level = 4
                            setEthernetIcon()
                        }

                        ConnectivityManager.TYPE_WIFI -> {
                            level = NetworkUtils.getWifiStrength(context)
                            setWifiIcon(ConnectivityManager.TYPE_WIFI)
                        }

                        ConnectivityManager.TYPE_MOBILE -> {
                            networkType = ConnectivityManager.TYPE_MOBILE
                            level = 4
                            val mTelephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                            val netTypeStr = getCellularType(mTelephonyManager)
                            setMobileNetIcon(netTypeStr)
                        }

                        -1 -> {
                            // With no SIM, the callback fires only on the transition into -1, so
                            // repeated broadcasts without a network don't repeat the no-SIM
                            // report.
                            if (!NetworkUtils.hasSim(context)) {
                                if (-1 != networkType) {
                                    networkType = -1
                                    setNoSimIcon()
                                    providerName = ""
                                    onSignalUpdate(level, networkType, providerName, true)
                                }
                            } else {
                                networkType = -1
                                setSimIcon()
                            }
                        }
                    }
                    // Whatever branch ran, the carrier name is refreshed and a final report goes
                    // out. Some branches therefore trigger onSignalUpdate twice per broadcast.
                    providerName = getProvider()
                    onSignalUpdate(level, networkType, providerName, NetworkUtils.isNetWorkEnable(context))
                }

                "android.intent.action.SIM_STATE_CHANGED" -> {
                    // 0 is ConnectivityManager.TYPE_MOBILE. SIM changes are acted on only when
                    // cellular data is in use or there is no usable connection, since Wi-Fi and
                    // Ethernet reports don't depend on the SIM.
                    if (networkType == -1 || networkType == 0 || !NetworkUtils.isNetWorkEnable(context)) {
                        if (!NetworkUtils.hasSim(context)) {
                            providerName = ""
                            setNoSimIcon()
                            onSignalUpdate(level, networkType, providerName, true)
                        } else {
                            providerName = getProvider()
                            onSignalUpdate(level, networkType, providerName, NetworkUtils.isNetWorkEnable(context))
                        }
                    }
                }
            }
        }
    }

    fun startListening() {
        if (isListening) return
        isListening = true
        // SupervisorJob keeps one failed ping from cancelling its sibling or later launches in the
        // same scope.
        coroutineScope = CoroutineScope(Dispatchers.Main + SupervisorJob())
        // 注册网络状态接收器
        val filter = IntentFilter().apply {
            addAction(WifiManager.RSSI_CHANGED_ACTION) // WiFi信号强度变化
            addAction(ConnectivityManager.CONNECTIVITY_ACTION) // 网络连接状态变化
            addAction("android.intent.action.SIM_STATE_CHANGED") // SIM 状态变化
        }
        context.registerReceiver(networkReceiver, filter)
        registerPhoneStateListener(PhoneStateListener.LISTEN_SIGNAL_STRENGTHS)
    }

    fun stopListening() {
        if (!isListening) return
        isListening = false
        registerPhoneStateListener(PhoneStateListener.LISTEN_NONE)
        // unregisterReceiver throws IllegalArgumentException if the receiver isn't registered;
        // that case is ignored so stop can still finish.
        try {
            context.unregisterReceiver(networkReceiver)
        } catch (e: IllegalArgumentException) {
        }
        // Cancelling the scope ends any ping loops still running in pingSite.
        coroutineScope?.cancel()
        coroutineScope = null
    }

    private fun registerPhoneStateListener(event: Int) {
        val telephonyManager = context.applicationContext.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        telephonyManager.listen(listener, event)
    }

    private fun pingNet() {
        coroutineScope?.launch {
            // Both pings run on the IO dispatcher in parallel inside the launched coroutine. The
            // select below resumes on the first one to finish and ignores the other.
            val baiduDeferred = async(Dispatchers.IO, block = SignalViewDataPingBaidu(this@SignalViewData))
            val googleDeferred = async(Dispatchers.IO, block = SignalViewDataPingGoogle(this@SignalViewData))
            // Whichever ping finishes first ends the loading state
            select {
                baiduDeferred.onAwait { onLoadingUpdate(false) }
                googleDeferred.onAwait(SignalViewDataEndLoading(this@SignalViewData))
            }
        }
    }

    /**
     * Retries once per second until a ping succeeds. For example, an unreachable site with the
     * scope active loops indefinitely. The loop stops and returns false once the shared scope is
     * no longer active or stopListening has set it to null.
     */
    internal suspend fun pingSite(site: String): Boolean = withContext(Dispatchers.IO) {
        while (coroutineScope?.isActive == true) {
            if (NetworkUtils.isCanPingNet(site, 5, 6)) {
                return@withContext true
            }
            delay(1000)
        }
        false
    }

    /**
     * Returns an empty string without a SIM. Otherwise it maps the SIM operator code through three
     * fixed code lists to a localized carrier name; any other code, or a null operator, gives an
     * empty string.
     */
    private fun getProvider(): String {
        if (!NetworkUtils.hasSim(context)) return ""

        val telephonyManager = context.applicationContext.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        return telephonyManager.simOperator?.let { operator ->
            when (operator) {
                "46000", "46002", "46004", "46007", "46008", "46013" -> context.getString(R.string.ysv_china_mobile)
                "46001", "46006", "46009", "46010" -> context.getString(R.string.ysv_china_unicom)
                "46011", "46012", "46003" -> context.getString(R.string.ysv_chinanet)
                else -> ""
            }
        } ?: ""
    }

    /**
     * Without READ_PHONE_STATE it returns "Unknown" before touching networkType. Radio types not
     * listed below come back as their integer code rendered as text.
     */
    private fun getCellularType(mTelephonyManager: TelephonyManager): String {
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return "Unknown"
        }
        return when (val networkType = mTelephonyManager.networkType) {
            TelephonyManager.NETWORK_TYPE_UNKNOWN -> "0G"
            TelephonyManager.NETWORK_TYPE_GPRS, TelephonyManager.NETWORK_TYPE_EDGE,
            TelephonyManager.NETWORK_TYPE_CDMA, TelephonyManager.NETWORK_TYPE_IDEN,
            TelephonyManager.NETWORK_TYPE_1xRTT, TelephonyManager.NETWORK_TYPE_GSM -> "2G"

            TelephonyManager.NETWORK_TYPE_HSDPA, TelephonyManager.NETWORK_TYPE_EVDO_0,
            TelephonyManager.NETWORK_TYPE_EVDO_A, TelephonyManager.NETWORK_TYPE_HSPA,
            TelephonyManager.NETWORK_TYPE_HSUPA, TelephonyManager.NETWORK_TYPE_UMTS,
            TelephonyManager.NETWORK_TYPE_EVDO_B, TelephonyManager.NETWORK_TYPE_HSPAP,
            TelephonyManager.NETWORK_TYPE_TD_SCDMA -> "3G"

            TelephonyManager.NETWORK_TYPE_LTE, TelephonyManager.NETWORK_TYPE_IWLAN -> "4G"
            TelephonyManager.NETWORK_TYPE_NR -> "5G"
            else -> networkType.toString()
        }
    }

    /**
     * Called for every signal-strength event. Wi-Fi and no-SIM states are handled here too,
     * because this event can arrive before any connectivity broadcast.
     */
    private fun dealSignalStrengths(signalStrength: SignalStrength?) {
        val tempNetWorkType = NetworkUtils.getNetWorkType(context)
        providerName = getProvider()

        // -1 with no SIM reports only on the transition, like the matching branch in the receiver.
        if (tempNetWorkType == -1 && !NetworkUtils.hasSim(context)) {
            if (tempNetWorkType != networkType) {
                networkType = tempNetWorkType
                setNoSimIcon()
                providerName = ""
                onSignalUpdate(level, networkType, providerName, true)
            }
        } else if (tempNetWorkType == ConnectivityManager.TYPE_WIFI) {
            // Wi-Fi is re-reported on every signal event, because setWifiIcon always calls back.
            setWifiIcon(tempNetWorkType)
        } else if (tempNetWorkType == ConnectivityManager.TYPE_ETHERNET) {
            if (networkType != tempNetWorkType) {
                networkType = tempNetWorkType
                setEthernetIcon()
            }
        } else {
            val mTelephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            val cellularType = getCellularType(mTelephonyManager)
            // The cellular label is pushed on every event, even when the level stays the same.
            netTypeStr = cellularType
            onNetTypeUpdate(netTypeStr)

            // GSM signals use the platform level. CDMA-style readings choose the dBm/EcIo pair by
            // the carrier name just resolved. Any other case falls back to the GSM signal value
            // converted by NetworkUtils.
            signalStrength?.let { signalStrength ->
                val tempLevel = when {
                    signalStrength.isGsm -> signalStrength.level
                    context.getString(R.string.ysv_china_unicom) == providerName -> NetworkUtils.getCdmaLevel(signalStrength.cdmaDbm, signalStrength.cdmaEcio)
                    context.getString(R.string.ysv_chinanet) == providerName -> NetworkUtils.getCdmaLevel(signalStrength.evdoDbm, signalStrength.evdoEcio)
                    else -> NetworkUtils.getGsmSignalStrength(signalStrength.gsmSignalStrength)
                }

                // Reports only on a change. For example, stored level 2 with a new reading of 3
                // sets level to 3 and calls back once, while a second reading of 3 sends nothing.
                if (level != tempLevel) {
                    level = tempLevel
                    setMobileNetIcon(netTypeStr)
                }
            }
        }
    }

    /**
     * The label argument is unused; the report carries the stored fields and the live enabled
     * state.
     */
    private fun setMobileNetIcon(mNetTypeStr: String) {
        onSignalUpdate(level, networkType, providerName, NetworkUtils.isNetWorkEnable(context))
    }

    /**
     * The enabled flag is always true here, whatever the connectivity.
     */
    private fun setNoSimIcon() {
        onSignalUpdate(level, networkType, providerName, true)
    }

    private fun setSimIcon() {
        onSignalUpdate(level, networkType, providerName, NetworkUtils.isNetWorkEnable(context))
    }

    private fun setEthernetIcon() {
        onSignalUpdate(level, networkType, providerName, NetworkUtils.isNetWorkEnable(context))
    }

    /**
     * The Wi-Fi level is read freshly and passed straight to the callback without being stored in
     * the level field.
     */
    private fun setWifiIcon(tempNetWorkType: Int) {
        val tempLevel = NetworkUtils.getWifiStrength(context)
        // The flag is true only when the network is enabled and the level is above 0. For example,
        // an enabled network with level 0 still reports false.
        if (NetworkUtils.isNetWorkEnable(context) && tempLevel > 0) {
            onSignalUpdate(tempLevel, tempNetWorkType, providerName, true)
        } else {
            onSignalUpdate(tempLevel, tempNetWorkType, providerName, false)
        }
    }
}
