/*
 * Maps the sub-menu id held by YsBkgHomeViewModel to one settings, replenish or debug panel and
 * composes that panel in place. The id is read on each composition, so the caller picks the panel
 * by changing curSubMenu. This function keeps no state of its own. Only the Android-system panel
 * receives the NavController, and every other panel is called with no arguments.
 */
package com.ys.background.screen

import androidx.compose.runtime.Composable
import androidx.navigation.NavController
import com.ys.background.compose.debug.ComposeDebugDriver
import com.ys.background.compose.debug_lifter.ComposeLifterDebugLocation
import com.ys.background.compose.debug_lifter.ComposeLifterDebugMotor
import com.ys.background.compose.debug_lifter.CompseLifterDebugStatus
import com.ys.background.compose.faultdiagnos.FaultQuery2
import com.ys.background.compose.faultdiagnos.NetworkTesting2
import com.ys.background.compose.temperature.ComposeTemperatureLed2
import com.ys.background.compose2.ComposeReplenishGoods
import com.ys.background.compose2.aboutlocal.ComposeAboutConfig2
import com.ys.background.compose2.aboutlocal.DeviceBasicInfo2
import com.ys.background.compose2.androidsystem2.AndroidHighCompose2
import com.ys.background.compose2.androidsystem2.ComposeAndroidSystem2
import com.ys.background.compose2.androidsystem2.ComposeAndroidVersion2
import com.ys.background.compose2.basicInfosetting.AdOperate2
import com.ys.background.compose2.basicInfosetting.RoleManager2
import com.ys.background.compose2.basicInfosetting.SerialPortSetting2
import com.ys.background.compose2.basicInfosetting.ServerSetting2
import com.ys.background.compose2.basicInfosetting.TipInfoSetting2
import com.ys.background.compose2.debug.DebugMachineCompose2
import com.ys.background.compose2.debug.DebugSerialToolCompose2
import com.ys.background.compose2.debug.DebugTemperatureControllerCompose
import com.ys.background.compose2.paymode.AgeVerPay2
import com.ys.background.compose2.paymode.CommPayMethod2
import com.ys.background.compose2.paymode.SalesStatement2
import com.ys.background.compose2.replenish2.ReplenishInventoryComposable2
import com.ys.background.compose2.replenish2.ReplenishShipTestCompose2
import com.ys.background.compose2.replenish2.ReplenishShopCompose2
import com.ys.background.compose2.replenish2.ReplenishSoltCompose2
import com.ys.background.compose2.slotmanager.SlotManager2
import com.ys.background.compose2.temperature.ComposeTemperatureHeat2
import com.ys.background.compose2.temperature.ComposeTemperatureLock2
import com.ys.background.viewmodel.YsBkgHomeViewModel

// Shows the panel that belongs to the currently selected sub-menu id.
@Composable
fun ShowFunction2(viewModel: YsBkgHomeViewModel,navController: NavController) {
    // Ids group by their tens digit, so 31, 32 and 33 all pick temperature panels. Each branch is
    // an exact value match, so branch order does not matter and 86 can follow 89.
    when (viewModel.curSubMenu.intValue) {
        11-> ReplenishInventoryComposable2()
        21 -> SlotManager2()
        31 -> ComposeTemperatureHeat2()
        32 -> ComposeTemperatureLock2()
        33 -> ComposeTemperatureLed2()

        41 -> AdOperate2()
        42 -> TipInfoSetting2()
        43 -> ServerSetting2()
        44 -> SerialPortSetting2()
        45 -> RoleManager2()

        61 -> CommPayMethod2()
        // Ids 62 and 86 are listed but compose nothing, which looks the same on screen as an id
        // that is not listed at all.
        62 -> {}
        63 -> AgeVerPay2()
        64 -> SalesStatement2()

        71->{
            ComposeAndroidSystem2(navController)
        }
        81-> DebugMachineCompose2()
        // This is the same panel as id 14, so two different menu ids lead to one ship-test screen.
        82 -> ReplenishShipTestCompose2()
        83-> ComposeDebugDriver()

        87 -> CompseLifterDebugStatus()
        88 -> ComposeLifterDebugLocation()
        89 -> ComposeLifterDebugMotor()
        86 -> {}
        84-> DebugTemperatureControllerCompose()
        85 ->
        { DebugSerialToolCompose2() }

        // Replenish ids skip 12: ids 11 and 13 to 16 are handled, while 12 falls through to the
        // empty else branch.
        13-> {ReplenishSoltCompose2()}
        14-> ReplenishShipTestCompose2()
        15-> ReplenishShopCompose2()
        16->ComposeReplenishGoods()

        72 -> {ComposeAndroidVersion2()}
        73-> {AndroidHighCompose2()}

        51 -> {FaultQuery2()}
        52 ->{ NetworkTesting2()}

        91 -> {DeviceBasicInfo2()}
        // Ids 91 and 92 are the highest handled, so 93 and up, 0, and negative ids draw nothing.
        92 ->{ComposeAboutConfig2()}
        else -> {}
    }
}
