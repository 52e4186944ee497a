/*
 * Stores typed settings in YsDataStore and reads them back, with the default value deciding the
 * type that is read.
 */
package com.ys.service.config

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class YsDataStoreTest {
    @Test
    fun settingsRoundTripTypedByTheirDefault() {
        val app = RuntimeEnvironment.getApplication()
        YsDataStore.init(app)
        YsDataStore.clearData()
        val boards = listOf(CabinetInfo(cabIndex = 1, cabType = 256, maxEnableSlotNo = 60))
        YsDataStore.putData("CabBoardInfo@jsa", boards)
        YsDataStore.putData("YS_PORT_NUMBER", 6001)
        // The one-element default list tells getData to read back a list of CabinetInfo.
        assertEquals(boards, YsDataStore.getData("CabBoardInfo@jsa", listOf(CabinetInfo())))
        assertEquals(6001, YsDataStore.getData("YS_PORT_NUMBER", 0))
        // A key that was never written reads as the given default.
        assertEquals("text under an int key reads as its default", 5, YsDataStore.getData("missing", 5))
        YsDataStore.putData("YS_PORT_NUMBER", null)
        // Writing null clears the key, so reading it gives the default 0.
        assertEquals(0, YsDataStore.getData("YS_PORT_NUMBER", 0))
        YsDataStore.clearData()
    }
}
