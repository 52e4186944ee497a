package start

import com.ys.payserver.YsPayIF
import com.ys.testsupport.PayServerStandIn
import debug.DebugPayApp
import debug.MainActDebugPay
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper

/**
 * The start of the payment debug program (debug.DebugPayApp + debug.MainActDebugPay), doing its host's part and
 * no more: the pay server app it binds is the stand-in (installed as the app is created, before DebugPayApp's
 * onCreate binds it), Robolectric creates DebugPayApp, this starts MainActDebugPay, runs the main looper, prints
 * what the screen shows and writes target/debugpay-start.png. Not a test: the default test run leaves it out.
 * Run: mvn -B test -Dtest=DebugPayStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1080dp-h1920dp-port-mdpi", application = DebugPayApp::class, shadows = [PayServerStandIn.InstalledWithApp::class])
class DebugPayStart {
    /**
     * Not a test in the usual sense: it only prints the screen and writes a PNG, so a failure
     * shows up only as an exception.
     */
    @Test
    fun start() {
        println("APPLICATION " + DebugPayApp.instance.javaClass.name)
        // This is printed before the activity starts, so it reports the binding that DebugPayApp's
        // onCreate made on its own.
        println("PAY SERVER connected: " + PayServerStandIn.awaitConnected() + " authorized: " + YsPayIF.getInstance().isAuthSuccess())
        val activity = Robolectric.buildActivity(MainActDebugPay::class.java).setup().get()
        // idleMainLooper runs only tasks already due; the real 200 ms sleeps give other threads
        // about two seconds to post their results.
        repeat(10) { ShadowLooper.idleMainLooper(); Thread.sleep(200) }
        ScreenDump.show(activity, "target/debugpay-start.png")
    }
}
