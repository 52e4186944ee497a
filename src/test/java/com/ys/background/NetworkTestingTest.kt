/*
 * Serves a fixed 32 KiB body from a local HTTP server and points backgroundUrl at it. It then runs
 * NetworkTestingViewModel.startNetworkTesting three times: with internet, with the server stopped,
 * and with the internet capability removed. network() sets the capabilities that the shadowed
 * ConnectivityManager reports for the active network. Each run completes inside runBlocking, and
 * the test then reads the view model's result and text states.
 */
package com.ys.background

import android.app.Application
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.sun.net.httpserver.HttpServer
import com.ys.background.viewmodel.NetworkTestingViewModel
import com.ys.service.YsServiceManager
import com.ys.service.config.YsDataManager
import com.ys.service.config.YsDataStore
import java.net.InetSocketAddress
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkCapabilities

/** Fault diagnosis, network test (NetworkTestingViewModel): latency and download rate against the platform address. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NetworkTestingTest {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * 32 * 1024 = 32768 bytes, so the rate text is expected to show "32.0 KB" (32768 / 1024) and
     * fileSizeBytes to equal 32768.
     */
    private val body = ByteArray(32 * 1024) { it.toByte() }
    private lateinit var server: HttpServer
    /**
     * Set once the test stops the server itself, so that tearDown does not stop it a second time.
     */
    private var stopped = false

    @Before
    fun setUp() {
        YsServiceManager.getInstance().init(app)
        YsDataStore.init(app)
        YsDataStore.clearData()
        // Port 0 lets the system pick a free port, which is read back when the URL is built.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/speed") { exchange ->
                exchange.sendResponseHeaders(200, body.size.toLong())
                exchange.responseBody.use { it.write(body) }
            }
            start()
        }
        YsDataManager.backgroundUrl = "http://127.0.0.1:${server.address.port}/speed"
    }

    @After
    fun tearDown() {
        if (!stopped) server.stop(0)
        YsDataStore.clearData()
    }

    /**
     * Always adds Ethernet transport, so networkType reads "Ethernet". The INTERNET capability is
     * added only when asked for, and the capabilities are attached to the current active network.
     */
    private fun network(internet: Boolean) {
        val cm = app.getSystemService(ConnectivityManager::class.java)!!
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_ETHERNET)
        if (internet) shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
    }

    @Test
    fun latencyAndRateAreMeasuredAndTimeoutsShown() {
        val vm = NetworkTestingViewModel()
        network(internet = true)
        // The loading flag is raised before the run, so the later assertFalse shows that the run
        // itself cleared it.
        vm.isShowLoading.value = true
        runBlocking { vm.startNetworkTesting(app) }
        var info = vm.networkTestingResult.value
        assertTrue(info.isNetworkAvailable)
        assertEquals("Ethernet", info.networkType)
        assertTrue("latency ${info.latencyMs}", info.latencyMs >= 0)
        assertEquals(body.size.toLong(), info.fileSizeBytes)
        assertTrue(info.downloadRateKBps > 0)
        assertTrue(vm.netWorkLatencyTestInfo.value.text.endsWith("${info.latencyMs} ms"))
        assertTrue(vm.netWorkRateTestInfo.value.text, vm.netWorkRateTestInfo.value.text.contains("32.0 KB"))
        assertFalse(vm.isShowLoading.value)

        // the platform does not answer: both steps show a timeout
        server.stop(0)
        stopped = true
        runBlocking { vm.startNetworkTesting(app) }
        info = vm.networkTestingResult.value
        // -1 is how both latency and rate report the failed requests.
        assertEquals(-1L, info.latencyMs)
        assertEquals(-1.0, info.downloadRateKBps, 0.0)
        assertTrue(vm.netWorkLatencyTestInfo.value.text.endsWith("Timeout"))
        assertTrue(vm.netWorkRateTestInfo.value.text.endsWith("Timeout"))

        // no internet: only the network part is shown
        network(internet = false)
        runBlocking { vm.startNetworkTesting(app) }
        assertFalse(vm.networkTestingResult.value.isNetworkAvailable)
        // These texts read "Timeout" after the previous run, so empty text here shows that a run
        // without internet resets them.
        assertEquals("", vm.netWorkLatencyTestInfo.value.text)
        assertEquals("", vm.netWorkRateTestInfo.value.text)
        assertTrue(vm.getNetworkInfoText().value.isNotEmpty())
    }
}
