package com.ys.update

import android.os.Environment
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.sun.net.httpserver.HttpServer
import com.ys.background.compose2.androidsystem2.ComposeAndroidVersion2
import com.ys.background.compose2.androidsystem2.DriveUpdateClick
import com.ys.background.compose2.androidsystem2.checkForNewVersion
import com.ys.background.viewmodel.AndroidVersionViewModel2
import com.ys.controller.update.XmlUpdateBean
import com.ys.service.YsServiceManager
import com.ys.service.config.BoardInfo
import com.ys.service.config.CabinetInfo
import com.ys.service.config.YsDataStore
import com.ys.testsupport.BareYsApp
import com.ys.testsupport.ScreenUser
import com.ys.testsupport.waitFor
import java.io.File
import java.net.InetSocketAddress
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.flow.MutableStateFlow
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowToast
import start.ScreenDump

/**
 * Version screen (job 17): the update check reads the update file at its fixed address
 * (UpdateVersionControl.APK_UPDATE_URL). The code has no setting of its own for that address, so the
 * test points the HTTP client at a loopback server through the JVM's proxy settings (http.proxyHost /
 * http.proxyPort, read by the client's default proxy selector); the server answers the update file. The version
 * screen is drawn: this class runs in a JVM of its own (pom.xml).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = BareYsApp::class)
class VersionCheckTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val requests = CopyOnWriteArrayList<String>()
    @Volatile private var updateFile = ""
    private lateinit var server: HttpServer
    private var running = false

    @Before
    fun setUp() {
        YsServiceManager.getInstance().init(app)
        // one cabinet with one board, as the machine setup stores it (the screen also asks the board for its MCU version)
        YsDataStore.clearData()
        YsDataStore.putData("CabBoardInfo@jsa", listOf(CabinetInfo(cabIndex = 0, boardList = listOf(BoardInfo()))))
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/") { ex ->
                requests.add(ex.requestURI.toString())
                val body = updateFile.toByteArray()
                ex.sendResponseHeaders(200, body.size.toLong())
                ex.responseBody.use { it.write(body) }
            }
            start()
        }
        running = true
        System.setProperty("http.proxyHost", "127.0.0.1")
        System.setProperty("http.proxyPort", server.address.port.toString())
    }

    @After
    fun tearDown() {
        System.clearProperty("http.proxyHost")
        System.clearProperty("http.proxyPort")
        if (running) server.stop(0)
        YsDataStore.clearData()
    }

    private fun xml(version: String?) =
        "<?xml version=\"1.0\" encoding=\"utf-8\"?><update>" +
            (version?.let { "<version>$it</version>" } ?: "") +
            "<url>http://updates.example/app-$version.apk</url><description>d</description></update>"

    @Test
    fun checkFindsNewerVersionUpToDateAndFailure() {
        val model = AndroidVersionViewModel2()
        model.curAppVersion.value = "1.0.5"

        // page enter: the latest version is read from the update file and shown
        updateFile = xml("1.0.6")
        model.checkUpdateOnPageEnter()
        waitFor("latest version shown") { model.newAppVersion.value == "1.0.6" }
        assertTrue(requests.last(), requests.last().endsWith("/Android/Vending/update.xml"))

        // the check button, as the screen runs it
        val checking = mutableStateOf(false)
        val loading = mutableStateOf(false)
        val latest = mutableStateOf<XmlUpdateBean?>(null)
        val confirm = mutableStateOf(false)
        fun check() {
            ShadowToast.reset()
            // the flags it raises are cleared by the check's own thread: a refused connection can clear them at once
            checkForNewVersion(checking, loading, model.curAppVersion, model, latest, confirm, app, emptyMap())
            waitFor("check ends") { !checking.value && !loading.value }
        }

        // newer version: the confirm dialog opens with the package address to download
        check()
        assertTrue(confirm.value)
        assertEquals("http://updates.example/app-1.0.6.apk", latest.value!!.url)
        assertEquals("1.0.6", latest.value!!.version)

        // up to date: only a toast
        confirm.value = false; latest.value = null
        model.curAppVersion.value = "1.0.6"
        check()
        assertFalse(confirm.value)
        assertNull(latest.value)
        waitFor("no-update toast") { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(app.getString(com.ys.res.R.string.bg_android_version_no_update), ShadowToast.getTextOfLatestToast().toString())

        // a file without a version, then no server at all: the check fails with the failure toast
        val fail = app.getString(com.ys.res.R.string.bg_android_version_check_update_fail)
        updateFile = xml(null)
        check()
        waitFor("failure toast") { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(fail, ShadowToast.getTextOfLatestToast().toString())
        server.stop(0); running = false
        check()
        waitFor("failure toast, unreachable") { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(fail, ShadowToast.getTextOfLatestToast().toString())
        assertFalse(confirm.value)
    }

    @Test @Config(qualifiers = "w1080dp-h1920dp-mdpi")
    fun thermostatSectionShowsItsVersionAndUpdatesFromItsFile() {
        // the thermostat has reported its software version: the version screen shows its section
        YsDataStore.putData("YS_THERMOSTAT_SOFTWARE_VERSION", "T2.1")
        updateFile = xml("1.0.6")
        ShadowChoreographer.setPaused(true)
        val screen = Robolectric.buildActivity(ComponentActivity::class.java).setup()
        val file = File(Environment.getExternalStorageDirectory(), "ys_updata_drive_temp_130.bin")
        try {
            // the screen draws its card once its language texts are there: here one of them (the others are the
            // built-in English ones); set once the model's own load (nothing, no language installed) is done
            val model = AndroidVersionViewModel2()
            Thread.sleep(500)
            @Suppress("UNCHECKED_CAST")
            (AndroidVersionViewModel2::class.java.getDeclaredField("_cachedVersionStringsMap").apply { isAccessible = true }
                .get(model) as MutableStateFlow<ConcurrentHashMap<String, String>>).value =
                ConcurrentHashMap(mapOf("bg_android_version_new" to "Latest Version"))
            screen.get().setContent { ComposeAndroidVersion2(model) }
            assertTrue(ScreenUser.texts().toString(), ScreenUser.waitText("1.0.6"))
            val shown = ScreenUser.texts()
            // the thermostat's own version, not the app's; no latest thermostat version is known
            assertEquals(shown.toString(), "T2.1", shown[shown.indexOf("Thermostat Driver Program Current Version: ") + 1])
            assertEquals(shown.toString(), "Not available", shown[shown.indexOf("Thermostat Driver Program Latest Version: ") + 1])
            // its update button (the section's, the last of that name) looks for the thermostat's update file
            fun update() {
                ShadowToast.reset()
                ScreenUser.press(ScreenUser.nodes(ScreenDump.windows().last()) {
                    it.config.getOrNull(SemanticsProperties.Text)?.any { t -> t.text == "Upgrade to the Latest Version" } == true
                }.last().boundsInWindow.center)
                ScreenUser.run(500)
            }
            update()
            assertEquals("No new version found", ShadowToast.getTextOfLatestToast()?.toString())
            // with the thermostat's file on the storage card it is sent to the thermostat, no such toast
            file.writeBytes(ByteArray(8))
            Thread.sleep(1100) // the button takes one tap a second
            update()
            assertNull(ShadowToast.getTextOfLatestToast())
        } finally {
            file.delete()
            screen.pause().stop().destroy()
            ShadowChoreographer.setPaused(false)
        }
    }

    @Test
    fun mainBoardUpdateTakesTheBoardFileNotTheTempOne() {
        // the storage root holds a ys_updata_drive_temp_ file (the sub-board's update, sent by its own button)
        val root = Environment.getExternalStorageDirectory()
        File(root, "ys_updata_drive_temp_130.bin").writeBytes(ByteArray(8))
        val path = mutableStateOf("")
        val confirm = mutableStateOf(false)
        // the main board update button of the version screen, as it looks up the file
        fun tap() = DriveUpdateClick(1000, mutableLongStateOf(0L), app, mutableStateOf(emptyMap()), path, confirm)()
        try {
            tap()
            assertEquals("not taken for the main board", "", path.value)
            assertFalse(confirm.value)

            // the main board's file beside it is the one taken, and its confirm dialog opens
            val board = File(root, "ys_updata_drive_256.bin").apply { writeBytes(ByteArray(8)) }
            tap()
            assertEquals(board.absolutePath, path.value)
            assertTrue(confirm.value)
        } finally {
            root.listFiles()?.filter { it.name.startsWith("ys_updata_drive_") }?.forEach { it.delete() }
        }
    }
}
