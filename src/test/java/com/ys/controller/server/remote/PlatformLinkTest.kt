/*
 * Tests run on a logged-in platform link set up by LoggedInPlatform. One test closes the server
 * side of the connection and waits for the client to reconnect, handshake, log in and send a door
 * report. The other sets MetricRepository's private tick counters by reflection so that one report
 * pass sends every metric. The counters live on a process-wide singleton, so they are reset after
 * each test.
 */
package com.ys.controller.server.remote

import com.ys.controller.server.BaseRepository
import com.ys.controller.server.metric.MetricRepository
import com.ys.testsupport.BareYsApp
import com.ys.testsupport.waitFor
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Keeping the platform link up once logged in, and the running-status (metric) report it carries. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BareYsApp::class)
class PlatformLinkTest : LoggedInPlatform() {
    /**
     * Private int fields of MetricRepository, which setCounters pairs by position with its values;
     * zip drops any value beyond the fourth.
     */
    private val counters = listOf("signalCount", "tempCount", "voltCount", "totalPowerCount")

    private fun setCounters(vararg values: Int) = counters.zip(values.toList()).forEach { (name, value) ->
        MetricRepository::class.java.getDeclaredField(name).apply { isAccessible = true }
            .setInt(MetricRepository.getInstance(), value)
    }

    @After
    fun resetCounters() = setCounters(1, 1, 1, 1)

    @Test
    fun aLinkThePlatformDropsIsReconnectedAndLoggedInAgain() {
        server.channel!!.close().sync()
        // the client comes back by itself (first retry after 1 s) and repeats handshake and login
        assertTrue("reconnected", waitFor(4000) { server.connects.get() == 2 })
        // connects already counted the setup's connection as 1, so 2 means one reconnect, and it
        // must repeat the same handshake and login frames the setup waited for.
        checkNotNull(server.await(1000)) { "no new handshake" }
        checkNotNull(server.await(1111)) { "no new login" }
        assertTrue("logged in again", waitFor { BaseRepository.isLogin })

        // the link carries requests again: an immediate door-status report goes out
        runBlocking { MetricRepository.getInstance().reportDoorStatus() }
        val door = received(1012).getJSONArray("Metrics")
        assertEquals(1, door.length())
        assertEquals(MetricRepository.WHAT_DOOR_STATUS, door.getJSONObject(0).getInt("metric"))
    }

    @Test
    fun eachMetricGoesOutWhenItsIntervalIsDue() {
        // one tick short of every interval: signal every 4 ticks, temperature 8, current/voltage 10, power 2
        setCounters(3, 7, 9, 1)
        // With each counter one below its interval, the next tick makes all six metrics due in a
        // single 1012 frame, in the order asserted below.
        MetricRepository.getInstance().startReportMetric()
        val report = received(1012)
        assertEquals(server.mid, report.getString("Mid"))
        val metrics = report.getJSONArray("Metrics").let { a -> List(a.length()) { a.getJSONObject(it) } }
        assertEquals(
            listOf(MetricRepository.WHAT_SIGNAL, MetricRepository.WHAT_ELECTRIC_CURRENT, MetricRepository.WHAT_VOLT,
                MetricRepository.WHAT_TOTAL_POWER, MetricRepository.WHAT_WHEN_POWER, MetricRepository.WHAT_TEMP),
            metrics.map { it.getInt("metric") })
        assertEquals("1.0", metrics[1].getString("value"))
        // The when-power value is compared by prefix only, so digits past the prefix may differ.
        assertTrue(metrics[4].getString("value").startsWith("0.000186893813502471"))
        assertTrue(metrics.all { it.getInt("counterNo") == 0 })
    }
}
