package com.ys.controller.server.remote

import com.ys.controller.server.BaseRepository
import com.ys.controller.server.InitRepository
import com.ys.controller.server.login.LoginRepository
import com.ys.db.manager.YsDbManager
import com.ys.service.config.YsDataManager
import com.ys.service.config.YsDataStore
import com.ys.testsupport.DeviceStorage
import com.ys.testsupport.PlatformServerStandIn
import com.ys.testsupport.waitFor
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.robolectric.RuntimeEnvironment

/**
 * The machine as the server component starts it (ComponentServer.init): the repositories' handlers
 * registered, the platform client started and logged in to the platform stand-in, the database open.
 */
abstract class LoggedInPlatform {
    protected lateinit var server: PlatformServerStandIn
    protected val repo get() = YsDbManager.instance.ysRepository

    @Before
    fun startPlatform() {
        DeviceStorage.reset()
        YsDataStore.clearData()
        // The database is opened before the handlers are registered, since the commands in these
        // tests write slots and orders.
        YsDbManager.instance.init(mapOf(), RuntimeEnvironment.getApplication()) { _, _ -> }
        server = PlatformServerStandIn()
        YsDataManager.setServerIp(server.host)
        YsDataManager.setPortNumber(server.port.toString())
        // Cleared before init, so handlers left by an earlier test in the same process do not stay
        // registered next to the new ones.
        runBlocking { InitRepository.clearRepository(); InitRepository.init() }
        LoginRepository.getInstance().startClient()
        // The handshake and login frames are taken off here, so a test's await sees only the
        // frames it causes.
        checkNotNull(server.await(1000)) { "no handshake" }
        checkNotNull(server.await(1111)) { "no login" }
        assertTrue("logged in", waitFor { BaseRepository.isLogin })
    }

    @After
    fun stopPlatform() {
        server.stopWithMachineSession()
    }

    protected fun received(type: Int, ms: Long = 3000): JSONObject =
        JSONObject(checkNotNull(server.await(type, ms)) { "no $type frame" }.body)

    /** The next [type] frame, answered as the platform does (the program waits for that answer before going on). */
    protected fun answered(type: Int, ms: Long = 3000): JSONObject {
        val frame = checkNotNull(server.await(type, ms)) { "no $type frame" }
        // "{}" is enough to end the program's wait; the reply's body is not checked.
        server.answer(frame, "{}")
        return JSONObject(frame.body)
    }

    protected val now get() = System.currentTimeMillis() / 1000
}
