package com.ys.background

import com.ys.constant.YsConstantFile
import com.ys.service.config.YsDataManager
import com.ys.testsupport.BackOfficeStart
import com.ys.testsupport.ScreenUser.drag
import com.ys.testsupport.ScreenUser.open
import com.ys.testsupport.ScreenUser.run
import com.ys.testsupport.ScreenUser.startIntoBackOffice
import com.ys.testsupport.ScreenUser.tap
import com.ys.testsupport.ScreenUser.texts
import com.ys.testsupport.ScreenUser.type
import com.ys.testsupport.ScreenUser.waitText
import com.ys.vending.common.viewmodel.InitConfigViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment

/**
 * The program as installed: a choice in the first-start setup's picker shows in its cell and its peripheral ports
 * are the serial-port screen's; the version screen; the operation mode chosen again as it is stays.
 */
class BackOfficeSetupFromStartTest : BackOfficeStart() {
    @Test
    fun setupPickerShowsTheChoiceAndVersionScreenTheAppVersion() {
        startIntoBackOffice(board.devicePath) {
            tap("9600") // the main board's baud rate
            assertTrue(texts().toString(), waitText("19200"))
            // the wheel turned on (a row is 60 dp) and left to settle, then confirmed
            drag("19200", -60 * RuntimeEnvironment.getApplication().resources.displayMetrics.density)
            run(1000)
            tap("CONFIRM")
            val chosen = InitConfigViewModel.instance.configDatas[9].value
            assertNotEquals("9600", chosen)
            assertTrue("cell shows the choice $chosen: ${texts()}", texts().contains(chosen))
            assertFalse(texts().contains("9600"))
            // the key board's and the temperature controller's ports, as the setup's port dialog chooses them
            InitConfigViewModel.instance.configDatas[20].value = "/dev/ttyS3"
            InitConfigViewModel.instance.configDatas[19].value = "/dev/ttyS4"
        }
        // the setup's ports are the settings the serial-port screen shows
        assertEquals("/dev/ttyS4", YsDataManager.tempSerialPort)
        open("Basic Information Setting", "Serial Port Settings")
        val ports = texts()
        assertEquals(ports.toString(), "/dev/ttyS3", ports[ports.indexOf("Key Serial Port") + 1])
        open("Android & Version", "Version Management")
        val shown = texts()
        assertEquals(shown.toString(), "1.0", shown[shown.indexOf("Current Version: ") + 1])
        // the maker's mark that BuildConfig gives the names of its files
        assertEquals("ys_CONFIG_FILE_STAND", YsConstantFile.YS_CONFIG_FILE_STAND)

        // online (a new install's mode), Online chosen again; asked for the password, the user gives it and confirms
        tap("Android System")
        run(1000)
        tap("Online")
        tap("Online") // in the menu
        if (waitText("Please enter the administrator password", 2000)) {
            type("888888")
            tap("CONFIRM")
            if (waitText("switching to offline mode", 2000)) tap("CONFIRM")
        }
        assertEquals("the machine's mode", 0, YsDataManager.getMachineMode())
    }
}
