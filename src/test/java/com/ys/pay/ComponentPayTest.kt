package com.ys.pay

import android.app.Application
import android.content.ServiceConnection
import android.os.Looper
import com.ys.controller.business.pay.YsPay
import com.ys.payserver.YsPayIF
import com.ys.payserver.constant.YsPayResultCode
import com.ys.service.IResultListener
import com.ys.service.pay.IPayService
import com.ys.testsupport.PayServerStandIn
import com.ys.tools.utils.ClassUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * Payment through the pay server app: YsPay over the ComponentPay that YsManager creates by name, as the
 * controller's shopping flow calls it (payReqDirect 0 = straight to the pay server, returnAsIsMap holding the
 * local order number), down through YsPayIF's binding to the pay server (PayServerStandIn, answers unpaid).
 * YsPayIF is a process-wide singleton bound once: the tests share its binding.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ComponentPayTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var service: IPayService
    private lateinit var pay: YsPay
    /**
     * Answers in arrival order, across every call of one test, unless a test clears the list.
     */
    private val answers = mutableListOf<Map<*, *>>()
    /**
     * Returns true after storing the answer; a null answer map would throw here.
     */
    private val collect = IResultListener { answers += it!!; true }

    @Before
    fun connect() {
        // Reset first so that holdsPayBinder, paid orders and recorded requests left by an earlier
        // test don't leak into this one.
        PayServerStandIn.reset()
        // Must come before init: binding the pay server's component only yields the pool once it
        // is installed.
        PayServerStandIn.install(app)
        service = ClassUtils.createAPIInstance("com.ys.pay.ComponentPay") as IPayService
        pay = YsPay(service)
        pay.init(app, emptyMap())
        // awaitConnected runs the main looper for about 3 s at most until the bind and its init
        // answer are done.
        assertTrue("bound to the pay server", PayServerStandIn.awaitConnected())
        // Drops the init request, so each test sees only its own requests (payRequest... relies on
        // requests.single()).
        PayServerStandIn.requests.clear()
    }

    @After
    fun cleanUp() {
        // Detaches the service's listener before the next test builds a new YsPay over the shared
        // binding.
        service.unregisterListener()
        PayServerStandIn.reset()
    }

    /**
     * Puts the order number both in the request and in returnAsIsMap, so tests can check that the
     * server hands the map back unchanged.
     */
    private fun reqPay(orderNo: String, payReqDirect: Int = 0, amount: String = "2") = pay.reqPay(
        payReqDirect, amount, "IPay88", null, orderNo, 60, null, null, -1, -1, null,
        mapOf("slotNoList" to listOf(3), "sOrderNoLocal" to orderNo), collect
    )

    private fun last() = answers.last()

    @Test
    fun payRequestAnswersUnpaidUntilThePayServerHasThePayment() {
        reqPay("A100")
        val sent = PayServerStandIn.requests.single()
        assertEquals("payReqPay", sent["sMsgType"])
        assertEquals("2", sent["sAmount"])
        assertEquals("A100", sent["sOrderNo"])
        assertEquals("no card, no bar code: QR pay", 0, sent["iPayActionType"])
        // unpaid: the QR code to show, no pay result
        assertEquals(0, last()["iResultCode"])
        assertEquals(0, last()["iType"])
        assertTrue((last()["sQrCode"] as String).isNotEmpty())
        assertEquals("A100", (last()["returnAsIsMap"] as Map<*, *>)["sOrderNoLocal"])
        // Before payNext no answer may carry a success result, whatever its iType.
        assertTrue(answers.none { it["iPayResult"] == YsPayResultCode.PAY_CODE_SUCCESS })
        pay.queryPayStatus(0, "A100", "IPay88", collect)
        assertEquals(YsPayResultCode.PAY_CODE_NOT_PAID, last()["iPayResult"])

        PayServerStandIn.payNext("A100")
        reqPay("A100")
        assertEquals(1, last()["iType"])
        assertEquals(YsPayResultCode.PAY_CODE_SUCCESS, last()["iPayResult"])
        assertEquals("A100", (last()["returnAsIsMap"] as Map<*, *>)["sOrderNoLocal"])
        pay.queryPayStatus(0, "A100", "IPay88", collect)
        assertEquals("payQuery", PayServerStandIn.requests.last()["sMsgType"])
        assertEquals(YsPayResultCode.PAY_CODE_SUCCESS, last()["iPayResult"])
    }

    @Test
    fun closeAndRefundReachThePayServer() {
        reqPay("B200")
        // Closing an unpaid order succeeds (iResultCode 0); the refund right after is refused
        // because B200 was never paid.
        pay.closePay(0, "B200", "IPay88", collect)
        assertEquals("payClose", PayServerStandIn.requests.last()["sMsgType"])
        assertEquals("B200", PayServerStandIn.requests.last()["sOrderNo"])
        assertEquals(0, last()["iResultCode"])
        pay.refund(0, "B200", "IPay88", "2", collect)
        assertEquals("an unpaid order is not refunded", 1, last()["iResultCode"])

        PayServerStandIn.payNext("B201")
        reqPay("B201")
        pay.refund(0, "B201", "IPay88", "2", collect)
        val sent = PayServerStandIn.requests.last()
        assertEquals("payRefund", sent["sMsgType"])
        assertEquals("2", sent["sAmount"])
        assertEquals(0, last()["iResultCode"])
    }

    @Test
    fun requestsThatCannotGoToThePayServerAreAnsweredWithAnError() {
        // An empty order number is rejected with S105 on the client side, yet returnAsIsMap still
        // comes back.
        reqPay("")
        assertEquals("S105", last()["sErrCode"])
        assertEquals("params err", last()["sErrMsg"])
        assertEquals("", (last()["returnAsIsMap"] as Map<*, *>)["sOrderNoLocal"])
        // only payReqDirect 0 goes to the pay server (2 is what the pay debug screen sends)
        reqPay("C300", payReqDirect = 2)
        assertEquals("payReqDirect err", last()["sErrMsg"])
        pay.queryPayStatus(2, "C300", "IPay88", collect)
        // A rejected payReqDirect is answered with a map holding only sErrMsg.
        assertEquals(mapOf("sErrMsg" to "payReqDirect err"), last())
        pay.closePay(2, "C300", "IPay88", collect)
        assertEquals(mapOf("sErrMsg" to "payReqDirect err"), last())
        pay.refund(2, "C300", "IPay88", "2", collect)
        assertEquals(mapOf("sErrMsg" to "payReqDirect err"), last())
        pay.refund(0, "C300", "IPay88", "", collect)
        assertEquals("S105", last()["sErrCode"])
        // None of the rejected calls above reached the server.
        assertTrue(PayServerStandIn.requests.isEmpty())

        // the pool holds no pay binder: every request ends in a binder error
        PayServerStandIn.holdsPayBinder = false
        // Cleared so that the count of 4 covers exactly the four calls below, one answer each.
        answers.clear()
        reqPay("C301")
        pay.queryPayStatus(0, "C301", "IPay88", collect)
        pay.closePay(0, "C301", "IPay88", collect)
        pay.refund(0, "C301", "IPay88", "2", collect)
        assertEquals(4, answers.size)
        answers.forEach { assertEquals(1, it["iResultCode"]); assertEquals("S130", it["sErrCode"]) }
        assertTrue(PayServerStandIn.requests.isEmpty())
    }

    @Test
    fun reconnectsAfterThePayServerGoesAwayAndTellsTheRegisteredListener() {
        val messages = CountDownLatch(1)
        val types = mutableListOf<Any?>()
        pay.register { synchronized(types) { types += it["sMsgType"] }; messages.countDown() }
        // Reads YsPayIF's private connection and calls its disconnect callback directly, as if the
        // pay server had stopped.
        val connection = YsPayIF::class.java.getDeclaredField("serviceConnection")
            .apply { isAccessible = true }.get(YsPayIF.getInstance()) as ServiceConnection
        connection.onServiceDisconnected(PayServerStandIn.COMPONENT)

        reqPay("D400")
        // While unbound a request fails with S130 and nothing is recorded.
        assertEquals("S130", last()["sErrCode"])
        assertTrue(PayServerStandIn.requests.isEmpty())

        // the reconnect comes 1 s later and sends init again; its answer goes to the registered listener
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))
        assertTrue(PayServerStandIn.awaitConnected())
        // Requests was empty before the reconnect, so its init is the first entry.
        assertEquals("init", PayServerStandIn.requests.first()["sMsgType"])
        assertTrue(messages.await(2, TimeUnit.SECONDS))
        // Only the reconnect's init reached the registered listener; the D400 answers went to
        // collect.
        assertEquals(listOf<Any?>("init"), synchronized(types) { types.toList() })
        reqPay("D400")
        assertEquals("payReqPay", PayServerStandIn.requests.last()["sMsgType"])
        assertEquals(0, last()["iType"])
    }
}
