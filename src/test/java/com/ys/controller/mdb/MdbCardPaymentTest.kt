package com.ys.controller.mdb

import android.app.Application
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.ys.service.config.YsDataManager
import com.ys.service.config.YsDataStore
import com.ys.testsupport.MdbServiceStandIn
import com.ys.testsupport.stopMdbClient
import com.ys.testsupport.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The MDB service client: connect to YS_MDB_SERVICE_IP/PORT, log in, request a card payment, take its replies. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MdbCardPaymentTest {
    private lateinit var mdb: MdbServiceStandIn

    @Before
    fun setUp() {
        YsDataStore.init(RuntimeEnvironment.getApplication())
        YsDataStore.clearData()
        mdb = MdbServiceStandIn()
        YsDataManager.setMdbServiceIp(mdb.host)
        YsDataManager.setMdbServicePort(mdb.port.toString())
        YsDataManager.setChooseCashPayPort("/dev/ttyS3")
    }

    @After
    fun tearDown() {
        stopMdbClient()
        mdb.stop()
        YsDataStore.clearData()
    }

    /**
     * Numbers are added as JSON numbers and anything else as its string, so the empty amounts
     * below arrive as "".
     */
    private fun payload(vararg pairs: Pair<String, Any>) = JsonObject().apply {
        pairs.forEach { (k, v) -> if (v is Number) addProperty(k, v) else addProperty(k, v.toString()) }
    }

    @Test
    fun cardPaymentRequestAndItsReplies() {
        val controller = MDBController.getInstance()
        controller.initMdbServer()

        val login = checkNotNull(mdb.await("login")) { "no login from the MDB client" }
        // The login's payload is itself a JSON string, so it is parsed a second time.
        assertEquals("/dev/ttyS3", JsonParser.parseString(login["payload"].asString).asJsonObject["serialPort"].asString)
        assertTrue("login reply marks the service connected", waitFor { controller.hasMDBConnect.value })

        // The request must carry slot 3, amount "1.50" and type 2, as the checks below read them.
        controller.startPaymentCard(3, "1.50", 30, 1, 2)
        val swipe = checkNotNull(mdb.await("swipe")) { "no swipe request" }
        val req = JsonParser.parseString(swipe["payload"].asString).asJsonObject
        assertEquals(3, req["slotNo"].asInt)
        assertEquals("1.50", req["amount"].asString)
        assertEquals(2, req["type"].asInt)

        // A reply given with the request it answers, unlike the livedata pushes below, which are
        // sent with null.
        mdb.reply(swipe, "swipe", payload("instructionResult" to 1))
        assertTrue("swipe accepted", waitFor { controller.launchCardPayment.value == 1 })

        val live = arrayOf<Pair<String, Any>>("coinAmount" to "", "currencyAmount" to "", "temporaryStorageAmount" to "", "ageVerification" to 0)
        // cardStatus 3 with cardPaymentResult 0 must make cardPaymentSuccess true.
        mdb.reply(null, "livedata", payload(*live, "cardStatus" to 3, "cardPaymentResult" to 0))
        assertTrue("card paid", waitFor { controller.cardPaymentSuccess.value })
        // cardStatus 4 with result 5 must set cardPaymentFail and clear cardPaymentSuccess.
        mdb.reply(null, "livedata", payload(*live, "cardStatus" to 4, "cardPaymentResult" to 5))
        assertTrue("card refused", waitFor { controller.cardPaymentFail.value && !controller.cardPaymentSuccess.value })
    }
}
