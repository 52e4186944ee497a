package start

import android.app.Activity
import org.robolectric.RuntimeEnvironment
import com.ys.testsupport.DeviceStorage
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper

/**
 * The start of the vending program, doing its host's part and no more: Robolectric creates the Application that
 * the manifest names, this starts the launcher activity the manifest declares, runs the main looper, prints what
 * the screen shows and writes target/vending-start.png. Not a test: the default test run leaves it out.
 * Run: mvn -B test -Dtest=VendingStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class VendingStart {
    init { DeviceStorage.mount() }

    @Test
    fun start() {
        val context = RuntimeEnvironment.getApplication()
        println("APPLICATION " + context.javaClass.name)
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val activityClass = Class.forName(launch.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(activityClass, launch).setup().get()
        repeat(10) { ShadowLooper.idleMainLooper(); Thread.sleep(200) }
        ScreenDump.show(activity, "target/vending-start.png")
    }
}
