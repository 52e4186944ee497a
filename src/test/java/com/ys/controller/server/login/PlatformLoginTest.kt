package com.ys.controller.server.login

import com.ys.controller.server.BaseRepository
import com.ys.controller.server.InitRepository
import com.ys.controller.server.metric.MetricRepository
import com.ys.service.YsServiceManager
import com.ys.service.config.YsDataManager
import com.ys.service.config.YsDataStore
import com.ys.testsupport.BareYsApp
import com.ys.testsupport.DeviceStorage
import com.ys.testsupport.PlatformServerStandIn
import com.ys.testsupport.PlatformSign
import com.ys.testsupport.waitFor
import com.ys.tools.netty.CustomMessage
import com.ys.tools.netty.SocketConstant
import java.math.BigInteger
import java.security.MessageDigest
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Logging in to the platform server and what the messages it sends change on the machine. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BareYsApp::class)
class PlatformLoginTest {
    private lateinit var server: PlatformServerStandIn

    @Before
    fun setUp() {
        DeviceStorage.reset()
        YsDataStore.clearData()
        server = PlatformServerStandIn()
        YsDataManager.setServerIp(server.host)
        YsDataManager.setPortNumber(server.port.toString())
    }

    @After
    fun tearDown() {
        server.stopWithMachineSession()
    }

    /**
     * BigInteger drops leading zeros, so a digest whose first byte is below 0x10 prints fewer than
     * 32 hex digits; the padding restores them.
     */
    private fun md5(text: String) =
        BigInteger(1, MessageDigest.getInstance("MD5").digest(text.toByteArray())).toString(16).padStart(32, '0')

    private fun logIn(): Pair<CustomMessage, CustomMessage> {
        LoginRepository.getInstance().startClient()
        // The handshake must arrive before the login, since the login proves the key it returned.
        val shake = checkNotNull(server.await(1000)) { "no handshake" }
        val login = checkNotNull(server.await(1111)) { "no login" }
        assertTrue("logged in", waitFor { BaseRepository.isLogin })
        return shake to login
    }

    private fun received(type: Int): JSONObject = JSONObject(checkNotNull(server.await(type)) { "no $type frame" }.body)

    @Test
    fun handshakeThenSignedLoginReachesIsLogin() {
        val (shake, login) = logIn()
        // The handshake carries the client's fixed public key.
        assertEquals(SocketConstant.PUB_KEY_HEX_32B, JSONObject(shake.body).getString("PubKey"))

        // the login proves the handshake's key: MidInfo = md5(Mid + "@@@" + PriKey), signed with that key
        val body = JSONObject(login.body)
        assertEquals(md5(server.mid + "@@@" + server.priKey), body.getString("MidInfo"))
        assertEquals(server.mid, body.getString("Mid"))
        assertEquals("down-${server.mid}", body.getString("Topic"))
        assertEquals(PlatformSign.of(login.body, server.mid, body.getString("TimeSp"), server.priKey), login.sign)

        // the handshake's answers are kept in the settings
        assertEquals(server.priKey, YsDataManager.privateKey)
        assertEquals(server.mid, YsDataManager.machineID)
    }

    @Test
    fun statusReportGoesOutOnceLoggedIn() {
        logIn()
        MetricRepository.getInstance().startReportMetric()
        // Waits for the report frame the metric job sends after login.
        val report = received(1012)
        assertEquals(server.mid, report.getString("Mid"))
        assertTrue(report.toString(), report.getJSONArray("Metrics").length() > 0)
    }

    @Test
    fun capacitySettingsAndRemoteControlFromTheServer() {
        logIn()
        runBlocking { InitRepository.init() }

        // The cart setting is escaped JSON inside the Content string; after the push the cart
        // count reads "5", its Input_Max, and drop detection is on, with Content "1" for Id 6.
        val cart = """{\"Option_Range\":\"1-9\",\"Input_Enabled\":1,\"Input_Max\":5}"""
        server.push(1011, """{"CapabilityType":2,"TransId":"T-cap","CapabilityConfigure":[""" +
                """{"Id":6,"Structure":0,"Content":"1"},{"Id":3,"Structure":3,"Content":"$cart"}]}""")
        // The reply echoes the push's TransId.
        assertEquals("T-cap", received(1011).getString("TransId"))
        assertTrue(YsDataManager.getShipDropDetect())
        assertEquals("5", YsDataManager.getShopCarCount())

        val now = System.currentTimeMillis() / 1000
        // The password comes inside a JSON string in Parameters; afterwards loginPassword holds
        // 246810.
        server.push(6216, """{"TransId":"T-pw","CapabilityId":15,"Name":"pw","Parameters":["{\"Type\":1,\"Password\":\"246810\"}"],""" +
                """"Status":0,"TimeSp":$now,"Mid":"${server.mid}"}""")
        val ack = received(6216)
        assertEquals("T-pw", ack.getString("TransId"))
        assertEquals("246810", YsDataManager.loginPassword)

        // a reboot order more than an hour old is refused, not carried out (the notice needs the texts)
        YsServiceManager.instance.init(RuntimeEnvironment.getApplication())
        // TimeSp is now minus 7200 s, two hours old.
        server.push(6216, """{"TransId":"T-rb","CapabilityId":11,"Name":"reboot","Status":0,"TimeSp":${now - 7200},"Mid":"${server.mid}"}""")
        val refused = received(6216)
        assertEquals("T-rb", refused.getString("TransId"))
        // A Status of 2 in the reply marks the order as refused.
        assertEquals(refused.toString(), 2, refused.getInt("Status"))
    }
}
