/*
 * Answers network questions by querying Android system services through the application context.
 * Each call reads fresh state and nothing is cached. Most methods wrap the system calls in
 * try/catch and return a none value instead (-1, false, 0 or -127). getNetWorkType is the base
 * that getNetworkType2 and getSignalStrength branch on, and isNetworkAvailable runs
 * isNetWorkEnable before its capability check.
 */
package com.ys.tools.utils

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.wifi.WifiManager
import android.os.Build
import android.telephony.TelephonyManager

/**
 * Network state read from ConnectivityManager, WifiManager and TelephonyManager: the active
 * connection type, whether it works, Wi-Fi and mobile signal levels (0..4) and whether a SIM card
 * is present.
 */
object NetworkUtils {

    /** Signal level scale used everywhere in the app: 0 (none) .. 4 (full). */
    private const val LEVEL_COUNT = 5

    /**
     * as? turns a missing or unexpected service object into null rather than a cast exception.
     */
    private fun connectivity(context: Context): ConnectivityManager? =
        context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager

    private fun wifi(context: Context): WifiManager? =
        context.applicationContext.getSystemService(Context.WIFI_SERVICE) as? WifiManager

    /**
     * Type of the active connection as a ConnectivityManager.TYPE_* value (TYPE_WIFI,
     * TYPE_MOBILE, TYPE_ETHERNET...), or -1 when there is none.
     */
    @Suppress("DEPRECATION")
    @SuppressLint("MissingPermission")
    fun getNetWorkType(context: Context): Int {
        return try {
            // activeNetworkInfo is null when there is no active network, and the elvis operator
            // maps that to -1. A SecurityException from a missing permission lands in the catch
            // and also gives -1.
            connectivity(context)?.activeNetworkInfo?.type ?: -1
        } catch (e: Exception) {
            -1
        }
    }

    /** Name of the active connection: "WIFI", "ETHERNET", "MOBILE", or "NONE" without one. */
    fun getNetworkType2(context: Context): String {
        // Every type other than Wi-Fi, ethernet and none falls into MOBILE, so a value such as
        // TYPE_VPN or TYPE_BLUETOOTH is also reported as MOBILE.
        return when (getNetWorkType(context)) {
            ConnectivityManager.TYPE_WIFI -> "WIFI"
            ConnectivityManager.TYPE_ETHERNET -> "ETHERNET"
            -1 -> "NONE"
            else -> "MOBILE"
        }
    }

    /** True when there is an active network that is connected. */
    @Suppress("DEPRECATION")
    @SuppressLint("MissingPermission")
    fun isNetWorkEnable(context: Context): Boolean {
        return try {
            // Comparing with == true makes a null manager or null network info count as not
            // connected.
            connectivity(context)?.activeNetworkInfo?.isConnected == true
        } catch (e: Exception) {
            false
        }
    }

    /**
     * True when the active network is connected and, where the platform reports it, has the
     * internet capability. It is not required to be validated, since the platform's servers may
     * be reachable where Android's own connectivity check is not.
     */
    @SuppressLint("MissingPermission")
    fun isNetworkAvailable(context: Context): Boolean {
        // The legacy connected check runs first; only a connected network goes on to the
        // capability check.
        if (!isNetWorkEnable(context)) return false
        return try {
            val cm = connectivity(context) ?: return false
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // If activeNetwork has become null or has no capabilities record, the answer is
                // still true, since the connected check already passed.
                val caps = cm.getNetworkCapabilities(cm.activeNetwork) ?: return true
                caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            } else {
                // Below API 23 there is no capability API, so the connected check alone decides.
                true
            }
        } catch (e: Exception) {
            false
        }
    }

    /** Runs the system ping and returns true when at least one reply came back. */
    fun isCanPingNet(host: String, count: Int, timeoutSeconds: Int): Boolean {
        return try {
            // Any exception thrown while pinging gives false instead of propagating.
            Ping().ping(host, count, timeoutSeconds).receive > 0
        } catch (e: Exception) {
            false
        }
    }

    /** RSSI of the current Wi-Fi connection in dBm (-127 when unknown). */
    @Suppress("DEPRECATION")
    @SuppressLint("MissingPermission")
    fun getWifiRssi(context: Context): Int {
        return try {
            // -127 is returned when the manager or connection info is null, or when the call
            // throws.
            wifi(context)?.connectionInfo?.rssi ?: -127
        } catch (e: Exception) {
            -127
        }
    }

    /** Wi-Fi signal level 0..4 of the current connection; 0 when Wi-Fi is off or not connected. */
    @Suppress("DEPRECATION")
    fun getWifiStrength(context: Context): Int {
        val wm = wifi(context) ?: return 0
        return try {
            if (!wm.isWifiEnabled) return 0
            val info = wm.connectionInfo ?: return 0
            // A networkId of -1 together with a null BSSID means no network is associated, so a
            // leftover RSSI is not turned into a level.
            if (info.networkId == -1 && info.bssid == null) return 0
            // calculateSignalLevel spreads RSSI over LEVEL_COUNT buckets, giving 0..4. For
            // example, -50 dBm gives 4 and -100 dBm gives 0.
            WifiManager.calculateSignalLevel(info.rssi, LEVEL_COUNT)
        } catch (e: Exception) {
            0
        }
    }

    /**
     * Signal level 0..4 of the active connection: Wi-Fi from its RSSI, ethernet is full, mobile
     * from the SIM's signal strength, nothing is 0.
     */
    fun getSignalStrength(context: Context): Int {
        return when (getNetWorkType(context)) {
            ConnectivityManager.TYPE_WIFI -> getWifiStrength(context)
            ConnectivityManager.TYPE_ETHERNET -> 4
            -1 -> 0
            else -> getMobileLevel(context)
        }
    }

    @SuppressLint("MissingPermission")
    private fun getMobileLevel(context: Context): Int {
        // Without a SIM the telephony query is skipped and the level is 0.
        if (!hasSim(context)) return 0
        return try {
            val tm = context.applicationContext.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
            // TelephonyManager.getSignalStrength exists only from API 28, so earlier versions
            // always give 0. Its level is already on the 0..4 scale.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) tm?.signalStrength?.level ?: 0 else 0
        } catch (e: Exception) {
            0
        }
    }

    /** True when a SIM card is inserted (the SIM state is neither absent nor unknown). */
    fun hasSim(context: Context): Boolean {
        return try {
            val tm = context.applicationContext.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
                ?: return false
            val state = tm.simState
            // Any other state, such as PIN required, still counts as a SIM being present.
            state != TelephonyManager.SIM_STATE_ABSENT && state != TelephonyManager.SIM_STATE_UNKNOWN
        } catch (e: Exception) {
            false
        }
    }

    /**
     * GSM level 0..4 from the ASU value of SignalStrength.getGsmSignalStrength (0..31, 99 =
     * unknown): >=12 is 4, >=8 is 3, >=5 is 2, >=3 is 1.
     */
    fun getGsmSignalStrength(asu: Int): Int {
        return when {
            // This branch is checked first so that 99 is not caught by the >= 12 branch. Examples:
            // asu 10 gives 3, asu 4 gives 1, asu 99 gives 0.
            asu <= 2 || asu == 99 -> 0
            asu >= 12 -> 4
            asu >= 8 -> 3
            asu >= 5 -> 2
            else -> 1
        }
    }

    /**
     * CDMA/EVDO level 0..4: the lower of the level from the received power (dBm) and the one from
     * Ec/Io (in 1/10 dB).
     */
    fun getCdmaLevel(dbm: Int, ecio: Int): Int {
        val levelDbm = when {
            // Example: -80 dBm falls in the >= -85 band and gives 3.
            dbm >= -75 -> 4
            dbm >= -85 -> 3
            dbm >= -95 -> 2
            dbm >= -100 -> 1
            else -> 0
        }
        val levelEcio = when {
            // Ec/Io is in tenths of a dB, so -90 here means -9 dB. Example: ecio -140 gives 1.
            ecio >= -90 -> 4
            ecio >= -110 -> 3
            ecio >= -130 -> 2
            ecio >= -150 -> 1
            else -> 0
        }
        // The weaker of the two measures decides. Example: -80 dBm with ecio -140 gives min(3, 1)
        // = 1.
        return minOf(levelDbm, levelEcio)
    }
}
