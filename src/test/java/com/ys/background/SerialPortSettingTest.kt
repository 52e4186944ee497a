/*
 * Fills the serial-port settings view model with three main boards and a temperature port, saves
 * them, and reads back the cabinet list stored under "CabBoardInfo@jsa". A board whose type is
 * "NONE" adds no cabinet, so two boards give cabinets 0 and 1. Both view models are obtained as
 * shared instances, so the finally block restores the driver type and the fields the test changed.
 */
package com.ys.background

import android.app.Application
import com.ys.background.viewmodel.PublicViewModel
import com.ys.background.viewmodel.SerialPortSettingViewModel
import com.ys.service.YsServiceManager
import com.ys.service.config.CabinetInfo
import com.ys.service.config.YsDataManager
import com.ys.service.config.YsDataStore
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The serial-port settings screen: the boards chosen are saved as the cabinet configuration the drivers read. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SerialPortSettingTest {
    @Test
    fun boardsAndPortsAreSaved() {
        val app = RuntimeEnvironment.getApplication()
        YsServiceManager.getInstance().init(app)
        YsDataStore.init(app)
        YsDataStore.clearData()
        // These shared instances keep their values after the test, which is why the finally block
        // resets them.
        val vm = SerialPortSettingViewModel.instance
        val public = PublicViewModel.getInstance()
        val oldDriver = public.driverType.intValue
        try {
            // The asserts below expect this type label to be saved as driver type 2060 and
            // "TCN-STAND" as 5001.
            vm.mainBoardType.value = "升降驱动-Elevator"
            vm.mainBoardSerialPort.value = "/dev/ttyS1"
            vm.mainBoardBaudRate.value = "38400"
            vm.mainBoardType2.value = "TCN-STAND"
            vm.mainBoardSerialPort2.value = "/dev/ttyS2"
            vm.mainBoardType3.value = "NONE"
            vm.mainBoardSerialPort3.value = ""
            vm.tempSerialPort.value = "/dev/ttyS4"
            vm.saveSerialPortSetting(app)

            // The default is a one-element list, returned when nothing is stored under the key.
            val cabinets = YsDataStore.getData("CabBoardInfo@jsa", listOf(CabinetInfo()))
            assertEquals(listOf(0, 1), cabinets.map { it.cabIndex })
            assertEquals(2060, cabinets[0].cabType)
            val board = cabinets[0].boardList.single()
            assertEquals(2060, board.driverType)
            assertEquals("/dev/ttyS1", board.devicePath)
            assertEquals(38400, board.baud)
            assertEquals(5001, cabinets[1].boardList.single().driverType)
            assertEquals("/dev/ttyS2", cabinets[1].boardList.single().devicePath)
            assertEquals("/dev/ttyS4", YsDataManager.tempSerialPort)
            // Saving also copies board 1's driver type into PublicViewModel.
            assertEquals(2060, public.driverType.intValue)

            // leaving board 2 unset removes the second cabinet
            vm.mainBoardType2.value = "NONE"
            // With board 2 set to "NONE", only cabinet 0 is stored.
            vm.saveSerialPortSetting(app)
            assertEquals(1, YsDataStore.getData("CabBoardInfo@jsa", listOf(CabinetInfo())).size)
        } finally {
            public.driverType.intValue = oldDriver
            vm.mainBoardType2.value = ""; vm.mainBoardSerialPort2.value = ""; vm.tempSerialPort.value = ""
            YsDataStore.clearData()
        }
    }
}
