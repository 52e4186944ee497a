/*
 * Drives BaseRepository's shared PlatformClient against PlatformServerStandIn, at the address and
 * machine id from the settings. connect waits until the client is active and the server has
 * counted exactly one connection. The first test checks that a request is held back until login
 * and signed with the private key, and that the server's time reply is stored. The second checks
 * that a malformed frame drops the link and the client connects again. Teardown resets the static
 * client, login flag and private key so the next test starts disconnected.
 */
package com.ys.controller.server

import android.app.Application
import com.ys.controller.server.time.GetServerTimeReqBean
import com.ys.controller.server.time.TimeRepository
import com.ys.service.config.YsDataManager
import com.ys.service.config.YsDataStore
import com.ys.testsupport.PlatformServerStandIn
import com.ys.testsupport.PlatformSign
import com.ys.testsupport.waitFor
import com.ys.tools.netty.PlatformClient
import com.ys.tools.sasia.MessageHelper
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The platform client as the repositories use it: address from the settings, login gate, request/reply, link loss. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PlatformClientTest {
    private lateinit var server: PlatformServerStandIn

    @Before
    fun setUp() {
        YsDataStore.init(RuntimeEnvironment.getApplication())
        YsDataStore.clearData()
        server = PlatformServerStandIn()
        YsDataManager.setServerIp(server.host)
        YsDataManager.setPortNumber(server.port.toString())
        YsDataManager.setMachineID(server.mid)
    }

    @After
    fun tearDown() {
        PlatformClient.shutDownAll()
        server.stop()
        BaseRepository.isLogin = false
        MessageHelper.getInstance().privateKey = ""
        YsDataStore.clearData()
    }

    private fun connect() {
        BaseRepository.client.start()
        assertTrue("client connects to YS_SERVER_IP:YS_PORT_NUMBER", waitFor { BaseRepository.client.isActive && server.connects.get() == 1 })
    }

    @Test
    fun serverTimeIsAskedOnlyAfterLoginAndItsReplyStored() {
        connect()
        val time = TimeRepository.getInstance()

        // not logged in: the request is not sent
        time.getServiceTime(GetServerTimeReqBean(1))
        // A 300 ms wait that returns null: no 1201 frame arrived while not logged in.
        assertNull(server.await(1201, 300))

        BaseRepository.isLogin = true
        // The client signs with the server's key, so the signature below can be recomputed from
        // the body, Mid and TimeSp.
        MessageHelper.getInstance().privateKey = server.priKey
        time.getServiceTime(GetServerTimeReqBean(1))
        val req = checkNotNull(server.await(1201)) { "no 1201 request" }
        val body = JSONObject(req.body)
        assertEquals(server.mid, body.getString("Mid"))
        assertEquals(server.mid, req.machineId)
        assertEquals(PlatformSign.of(req.body, server.mid, body.getString("TimeSp"), server.priKey), req.sign)

        // 1700000100 − 1700000000 gives the stored offset of 100.
        server.answer(req, """{"ServerTimeSp":1700000100,"Mid":"${server.mid}","TimeSp":"1700000000"}""")
        // the server's time and the gap between its two clocks are kept
        assertTrue("server time stored",
            waitFor { YsDataManager.getTimeLastTime() == 1700000000L && YsDataManager.getTimeOffset() == 100L })
    }

    @Test
    fun aBadFrameDropsTheLinkAndTheClientReconnects() {
        connect()
        // Has the frame's start and end marks but no body, which the client must reject.
        server.pushRaw("###9999-garbage-without-a-body&&&")
        assertTrue("client drops the link", waitFor { server.disconnects.get() == 1 })
        // A count of 2 means the client opened a second connection by itself within 3 s.
        assertTrue("client reconnects", waitFor(3000) { server.connects.get() == 2 && BaseRepository.client.isActive })
    }
}
