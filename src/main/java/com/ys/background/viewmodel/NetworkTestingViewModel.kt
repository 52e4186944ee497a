/*
 * Measures the device's network and formats the result for two screen layouts. startNetworkTesting
 * runs runTest on the IO dispatcher. runTest reads the active network's capabilities and, when
 * internet is available, times TCP connects to the test host and downloads the whole test URL with
 * OkHttp to get a rate. The CheckInfo goes to networkTestingResult. publish then turns it into
 * three AnnotatedStrings and one joined string, using labels from cachedStringsMap, which
 * initialize fills. isShowLoading is only ever cleared here, never raised.
 */
package com.ys.background.viewmodel

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.text.AnnotatedString
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ys.background.multiLangUtils.LangUtils
import com.ys.logger.YsLog
import com.ys.res.R
import com.ys.service.config.YsDataManager
import java.net.InetSocketAddress
import java.net.Socket
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * 网络检测：网络类型与信号强度、到平台服务器的延时（TCP连接耗时），以及从平台地址下载的速率。
 * The platform address is YsDataManager.backgroundUrl; without one a public host is used.
 */
class NetworkTestingViewModel : ViewModel() {
    private val TAG = "NetworkTestingViewModel"

    /**
     * Result of one run. latencyMs is -1 and downloadRateKBps is -1.0 when that step failed.
     */
    data class CheckInfo(
        val isNetworkAvailable: Boolean = false,
        val networkType: String = "",
        val signalStrength: Int = Int.MIN_VALUE,
        val latencyMs: Long = -1L,
        val fileSizeBytes: Long = 0L,
        val downloadRateKBps: Double = -1.0,
        val testTime: String = "",
    )

    /**
     * initialize replaces the whole map rather than editing entries in place.
     */
    private val _cachedStringsMap = MutableStateFlow<ConcurrentHashMap<String, String>>(ConcurrentHashMap())
    val cachedStringsMap: StateFlow<ConcurrentHashMap<String, String>> = _cachedStringsMap.asStateFlow()

    private val _networkTestingResult = MutableStateFlow(CheckInfo())
    val networkTestingResult: StateFlow<CheckInfo> = _networkTestingResult.asStateFlow()

    val isShowLoading: MutableState<Boolean> = mutableStateOf(false)

    /** 整体结果文本（第一版界面） */
    private val networkInfoText: MutableState<String> = mutableStateOf("")

    /** 分段结果文本（第二版界面） */
    val netWorkTestInfo: MutableState<AnnotatedString> = mutableStateOf(AnnotatedString(""))
    val netWorkLatencyTestInfo: MutableState<AnnotatedString> = mutableStateOf(AnnotatedString(""))
    val netWorkRateTestInfo: MutableState<AnnotatedString> = mutableStateOf(AnnotatedString(""))

    fun initialize() {
        viewModelScope.launch {
            _cachedStringsMap.value = LangUtils.getModuleStrings("bg_fault_network")
        }
    }

    fun getNetworkInfoText(): MutableState<String> = networkInfoText

    @JvmName("getNetworkTestingResultFlow")
    fun getNetworkTestingResult(): StateFlow<CheckInfo> = networkTestingResult

    @JvmName("isShowLoadingState")
    fun isShowLoading(): MutableState<Boolean> = isShowLoading

    /**
     * Runs the whole test off the main thread, publishes the texts and the CheckInfo, and clears
     * the loading flag.
     */
    suspend fun startNetworkTesting(context: Context) {
        try {
            val info = withContext(Dispatchers.IO) { runTest(context) }
            _networkTestingResult.value = info
            // After withContext returns, publish runs back in the caller's context.
            publish(info)
        } catch (e: Exception) {
            YsLog.getInstance().e(TAG, "startNetworkTesting 网络检测出错: ${e.message}")
        } finally {
            // This runs on both success and error. After an error the previous result and texts
            // are kept.
            isShowLoading.value = false
        }
    }

    private fun runTest(context: Context): CheckInfo {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        val caps = cm?.activeNetwork?.let { cm.getNetworkCapabilities(it) }
        val available = caps?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true
        // The order decides when several transports are present: Ethernet beats WiFi, and WiFi
        // beats cellular.
        val type = when {
            caps == null -> ""
            caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> "Ethernet"
            caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> "WiFi"
            caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> "Mobile"
            else -> "Other"
        }
        // signalStrength is read only from Android Q on. Older versions and missing capabilities
        // keep Int.MIN_VALUE, which publish shows as "-".
        val signal = if (caps != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) caps.signalStrength else Int.MIN_VALUE
        val testTime = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date())
        // Without internet no latency or download step runs, so latencyMs stays -1 and
        // downloadRateKBps stays -1.0.
        if (!available) return CheckInfo(false, type, signal, testTime = testTime)

        val url = testUrl()
        val latency = measureLatency(url)
        var size = 0L
        var rate = -1.0
        try {
            val client = OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .build()
            val start = System.nanoTime()
            // The whole body is read into memory just to count its bytes. A null body counts as 0.
            client.newCall(Request.Builder().url(url).build()).execute().use { response ->
                size = response.body?.bytes()?.size?.toLong() ?: 0L
            }
            // The time includes connecting as well as reading. For example, 512000 bytes in 2 s
            // gives 500 KB / 2 = 250 KB/s.
            val seconds = (System.nanoTime() - start) / 1_000_000_000.0
            if (seconds > 0) rate = size / 1024.0 / seconds
        } catch (e: Exception) {
            YsLog.getInstance().e(TAG, "下载测速失败 $url : ${e.message}")
        }
        return CheckInfo(true, type, signal, latency, size, rate, testTime)
    }

    private fun testUrl(): String {
        val url = try { YsDataManager.backgroundUrl } catch (e: Exception) { "" }
        // Any configured address not starting with "http" falls back to the public host.
        return if (url.startsWith("http")) url else "https://www.baidu.com"
    }

    /** Average TCP connect time of three attempts, or -1 when none connects within 3 s. */
    private fun measureLatency(url: String): Long {
        val u = URL(url)
        // URL.port is -1 when no port is given, so the scheme's default is used (443 for https, 80
        // for http).
        val port = if (u.port > 0) u.port else u.defaultPort
        // Failed attempts are dropped, so the average covers only successful connects. For
        // example, 40 ms and 60 ms plus one timeout gives 50.
        val times = (1..3).mapNotNull {
            try {
                Socket().use { socket ->
                    val start = System.nanoTime()
                    socket.connect(InetSocketAddress(u.host, port), 3000)
                    (System.nanoTime() - start) / 1_000_000
                }
            } catch (e: Exception) {
                null
            }
        }
        // The average is truncated, so 40 ms and 41 ms give 40.
        return if (times.isEmpty()) -1L else times.average().toLong()
    }

    private fun str(key: String, resId: Int) = LangUtils.localizedStr(_cachedStringsMap.value, key, resId)

    private fun publish(info: CheckInfo) {
        // Without initialize, these two words fall back to the English defaults.
        val timeout = _cachedStringsMap.value["bg_fault_network_timeout"] ?: "Timeout"
        val noInternet = _cachedStringsMap.value["bg_fault_network_no_internet"] ?: "No internet"
        val signal = if (info.signalStrength == Int.MIN_VALUE) "-" else "${info.signalStrength} dBm"
        val typeText = "${str("bg_fault_network_type", R.string.bg_network_type)}：${info.networkType.ifEmpty { noInternet }}\n" +
                "${str("bg_fault_network_signal_strength", R.string.bg_net_signal_strength)}：$signal"
        val latencyText = "${str("bg_fault_network_delay_test", R.string.bg_net_delay_test)}：" +
                if (info.latencyMs >= 0) "${info.latencyMs} ms" else timeout
        // The size is bytes / 1024.0 without rounding; for example, 1536 bytes prints 1.5 KB.
        val rateText = "${str("bg_fault_network_rate_test", R.string.bg_net_rate_test)}\n" +
                "${str("bg_fault_network_file_size", R.string.bg_net_file_size)}：${info.fileSizeBytes / 1024.0} KB\n" +
                "${str("bg_fault_network_download_rate", R.string.bg_net_download_rate)}：" +
                if (info.downloadRateKBps >= 0) String.format(Locale.US, "%.2f KB/s", info.downloadRateKBps) else timeout
        val header = "${str("bg_fault_network_results_network_signal_detection", R.string.bg_net_results_network_signal_detection)}\n" +
                "${str("bg_fault_network_test_time", R.string.bg_net_test_time)}${info.testTime}"
        netWorkTestInfo.value = AnnotatedString("$header\n$typeText")
        // Without internet the latency and rate texts are blank. The filter below then drops them,
        // so the joined text has no empty lines.
        netWorkLatencyTestInfo.value = AnnotatedString(if (info.isNetworkAvailable) latencyText else "")
        netWorkRateTestInfo.value = AnnotatedString(if (info.isNetworkAvailable) rateText else "")
        networkInfoText.value = listOf("$header\n$typeText", netWorkLatencyTestInfo.value.text, netWorkRateTestInfo.value.text)
            .filter { it.isNotEmpty() }.joinToString("\n")
    }

    private object SingletonHolder {
        val holder = NetworkTestingViewModel()
    }

    companion object {
        val instance: NetworkTestingViewModel = SingletonHolder.holder
        @JvmName("getInstanceFn") fun getInstance() = instance
    }
}
