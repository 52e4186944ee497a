/*
 * Each test resets PayServerStandIn, waits for the app's binding, clears its recorded requests and
 * builds MainActDebugPay, so every assertion on `requests` sees only what that test's taps sent.
 * The helpers find the Compose host inside the decor view and walk its unmerged semantics tree.
 * `tap` invokes the click action of the element around a text, and `shownUnder` reads the text
 * that follows a label. `qrShown` draws the window to pixels and decodes them with ZXing. The
 * tests compare the screen's texts and QR code with the requests PayServerStandIn recorded.
 */
package debug

import android.content.ComponentName
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.ys.payserver.constant.YsPayResultCode
import com.ys.testsupport.PayServerStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.time.Duration

/**
 * The payment debug program as its user runs it: DebugPayApp (binding the pay server, PayServerStandIn) and
 * MainActDebugPay's buttons, tapped by their text, down through ComponentPay to the stand-in and back on screen.
 * MainActDebug / MainActDebugController add nothing to their bases, so they have no job to test here.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = DebugPayApp::class, shadows = [PayServerStandIn.InstalledWithApp::class])
class DebugPayScreenTest {
    private lateinit var activity: MainActDebugPay

    @Before
    fun open() {
        PayServerStandIn.reset()
        assertTrue("bound to the pay server", PayServerStandIn.awaitConnected())
        // Cleared after binding, so `isEmpty()` and `single()` below count only the requests sent
        // by a tap.
        PayServerStandIn.requests.clear()
        activity = Robolectric.buildActivity(MainActDebugPay::class.java).setup().get()
        // Runs the work posted by the first composition so the buttons and labels exist before a
        // test taps them.
        idle()
    }

    @After
    fun cleanUp() = PayServerStandIn.reset()

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))

    /**
     * Searches the window depth-first for the first RootForTest. The `!!` fails the test when the
     * screen has no Compose content.
     */
    private fun root() = (activity.window.decorView.rootView as android.view.ViewGroup).let { findRoot(it) }!!
        .semanticsOwner.unmergedRootSemanticsNode

    private fun findRoot(view: android.view.View): RootForTest? = view as? RootForTest
        ?: (view as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { findRoot(g.getChildAt(it)) } }

    /**
     * Lists texts in pre-order, each node's own texts before its children's, so the value under a
     * label comes right after that label. `shownUnder` and the config test rely on this order.
     */
    private fun texts(node: SemanticsNode = root()): List<String> =
        (node.config.getOrNull(SemanticsProperties.Text)?.map { it.text } ?: emptyList()) + node.children.flatMap { texts(it) }

    /** Taps the clickable element around the text [label], as the user does. */
    private fun tap(label: String, node: SemanticsNode = root(), click: (() -> Boolean)? = null): Boolean {
        // Carries the nearest clickable ancestor's action down the tree, so a text inside a button
        // invokes the button's OnClick.
        val own = node.config.getOrNull(SemanticsActions.OnClick)?.action ?: click
        // Returns the click action's own result; `!!` throws when no ancestor of the matching text
        // is clickable.
        if (node.config.getOrNull(SemanticsProperties.Text)?.any { it.text == label } == true) return own!!()
        // `any` stops at the first match, so only the first element with that text is tapped;
        // gives false when no element shows it.
        return node.children.any { tap(label, it, own) }
    }

    /** The text shown under [label], waited for (bounded) until it contains [part]. */
    private fun shownUnder(label: String, part: String): String {
        val end = System.currentTimeMillis() + 3000
        while (true) {
            idle()
            val all = texts()
            // Takes the entry following the first exact occurrence of the label.
            val shown = all[all.indexOf(label) + 1]
            // Gives up after 3 s and returns whatever is shown, so the caller's assertion reports
            // the actual text instead of hanging.
            if (shown.contains(part) || System.currentTimeMillis() > end) return shown
            Thread.sleep(10)
        }
    }

    /** The text of the QR code the screen shows, read from its pixels; null when none shows. */
    private fun qrShown(): String? {
        val view = activity.window.decorView
        // Real pixels come only under native graphics, which is why the QR test sets GraphicsMode
        // NATIVE.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888).also { view.draw(Canvas(it)) }
        val pixels = IntArray(view.width * view.height).also { bitmap.getPixels(it, 0, view.width, 0, 0, view.width, view.height) }
        // `decode` throws when it finds no code; runCatching turns that into null.
        return runCatching { QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(view.width, view.height, pixels)))).text }.getOrNull()
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w1920dp-h1080dp")
    fun qrCodeIsDrawnFromItsTextOrFromTheBase64ImageSent() {
        // Checks that no code is on screen before the first tap, so the later reads must come from
        // the generated one.
        assertNull(qrShown())
        tap("generate\nQR code")
        shownUnder("pay msg:", "sQrCode")
        // The same expected text is decoded in both rounds: first drawn from the QR text, then
        // from the base64 image the server sends once `qrAsBase64Image` is set.
        assertEquals("standin-pay://" + PayServerStandIn.requests.last()["sOrderNo"], qrShown())

        PayServerStandIn.qrAsBase64Image = true
        tap("generate\nQR code")
        shownUnder("pay msg:", "sStrDataFormat=base64")
        assertEquals("standin-pay://" + PayServerStandIn.requests.last()["sOrderNo"], qrShown())
    }

    @Test
    fun startButtonOpensThePayServerApp() {
        assertTrue(tap("启动支付Serverapp"))
        val started = shadowOf(activity).nextStartedActivity
        // The button only starts an activity by explicit component; the shadow records it without
        // launching anything.
        assertEquals(ComponentName("com.ys.payserver", "com.ys.payserver.MainAct"), started.component)
    }

    @Test
    fun configButtonShowsThePayServersConfig() {
        PayServerStandIn.payFunConfig = mapOf("IPay88" to "Boost_US")
        assertTrue(tap("获取配置"))
        idle()
        // The screen shows the map in Kotlin's `toString` form, placed right after the button's
        // label.
        assertEquals("{IPay88=Boost_US}", texts()[texts().indexOf("获取配置") + 1])
    }

    @Test
    fun qrCodeQueryAndRefundButtonsReachThePayServerAndShowItsAnswers() {
        // query before any QR code: no order number, answered without reaching the pay server
        tap("Query\n(try query before generating a qr code)")
        val early = shownUnder("query msg:", "S105")
        // The early query is answered locally: its message contains `S105` and `params err`, and
        // no request is recorded.
        assertTrue(early, early.contains("params err"))
        assertTrue(PayServerStandIn.requests.isEmpty())

        tap("generate\nQR code")
        val pay = shownUnder("pay msg:", "sQrCode")
        val sent = PayServerStandIn.requests.single()
        val orderNo = sent["sOrderNo"] as String
        assertEquals("payReqPay", sent["sMsgType"])
        // Amount, method, sub-method and validity seconds are the fixed values the screen sends.
        assertEquals(listOf("0.01", "IPay88", "Boost_US", 60), listOf(sent["sAmount"], sent["sPayMethod"], sent["sPayMethodSub"], sent["iPayVaildSeconds"]))
        assertEquals(mapOf("SlotNo" to 1), sent["returnAsIsMap"])
        assertTrue(pay, pay.contains("sQrCode=standin-pay://$orderNo"))

        // the query asks for that order: unpaid until the customer pays
        tap("Query\n(try query before generating a qr code)")
        assertTrue(shownUnder("query msg:", "iPayResult").contains("iPayResult=${YsPayResultCode.PAY_CODE_NOT_PAID}"))
        assertEquals(listOf("payQuery", orderNo), PayServerStandIn.requests.last().let { listOf(it["sMsgType"], it["sOrderNo"]) })
        // Makes the following query for this order answer PAY_CODE_SUCCESS instead of not paid.
        PayServerStandIn.payNext(orderNo)
        tap("Query\n(try query before generating a qr code)")
        assertTrue(shownUnder("query msg:", "iPayResult=${YsPayResultCode.PAY_CODE_SUCCESS}").contains("iPayResult=${YsPayResultCode.PAY_CODE_SUCCESS}"))

        tap("refund")
        val refund = shownUnder("refund msg:", "iResultCode")
        // The refund names the same order and amount as the pay request.
        assertEquals(listOf("payRefund", orderNo, "0.01"), PayServerStandIn.requests.last().let { listOf(it["sMsgType"], it["sOrderNo"], it["sAmount"]) })
        assertTrue(refund, refund.contains("iResultCode=0"))
    }
}
