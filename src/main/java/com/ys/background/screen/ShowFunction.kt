/*
 * Chooses which back-office screen to draw from the sub-menu code held in the view model and
 * passes the navigation controller only to the screen that takes it. The choice is made again each
 * time this composable runs, so whatever sets curSubMenu elsewhere decides what appears here.
 */
package com.ys.background.screen

import androidx.compose.runtime.Composable
import androidx.navigation.NavController
import com.ys.background.compose.BgNullComposable
import com.ys.background.compose.aboutlocal.ComposeAboutConfig
import com.ys.background.compose.aboutlocal.DeviceBasicInfo
import com.ys.background.compose2.androidsystem2.ComposeAndroidSystem2
import com.ys.background.compose.androidsystem.ComposeAndroidVersion
import com.ys.background.compose.basicInfosetting.AdOperate
import com.ys.background.compose.basicInfosetting.RoleManager
import com.ys.background.compose.basicInfosetting.SerialPortSetting
import com.ys.background.compose.basicInfosetting.ServerSetting
import com.ys.background.compose.basicInfosetting.TipInfoSetting
import com.ys.background.compose.debug.ComposeDebugDriver
import com.ys.background.compose.debug.ComposeDebugMachine
import com.ys.background.compose.debug.ComposeDebugSerialTool
import com.ys.background.compose.debug_lifter.ComposeLifterDebugPosition
import com.ys.background.compose.debug_lifter.ComposeLifterDebugVoltage
import com.ys.background.compose.debug_lifter.CompseLifterDebugStatus
import com.ys.background.compose.faultdiagnos.FaultQuery
import com.ys.background.compose.faultdiagnos.NetworkTesting
import com.ys.background.compose.paymode.AgeVerPay
import com.ys.background.compose.paymode.CommPayMethod
import com.ys.background.compose.paymode.OtherPayMethod
import com.ys.background.compose.paymode.SalesStatement
import com.ys.background.compose.replenish.ComposeReplenishInventory
import com.ys.background.compose.replenish.ComposeReplenishPrice
import com.ys.background.compose.replenish.ComposeReplenishShop
import com.ys.background.compose.replenish.ComposeReplenishSolt
import com.ys.background.compose2.replenish2.ReplenishShipTestCompose2
import com.ys.background.compose2.slotmanager.SlotManager2
import com.ys.background.compose.temperature.ComposeTemperatureHeat
import com.ys.background.compose.temperature.ComposeTemperatureLed
import com.ys.background.compose.temperature.ComposeTemperatureLock
import com.ys.background.viewmodel.CustomViewModel

@Composable
fun ShowFunction(viewModel: CustomViewModel, navController: NavController) {
    // Codes are two digits: the tens digit is the menu group and the units digit is the item in
    // that group. For example, 43 is group 4, item 3, which gives ServerSetting. Any value not
    // listed, such as 0, 16 or 93, falls to BgNullComposable.
    when (viewModel.curSubMenu.intValue) {
        11 -> ComposeReplenishInventory()      //商品设置
        12 -> ComposeReplenishPrice()           //商品设置
        13 -> ComposeReplenishSolt()       //商品设置
        // Code 82 further down draws this same screen, so two menu codes lead to the same content.
        14 -> ReplenishShipTestCompose2()       //商品设置
        15 -> ComposeReplenishShop()       //商品设置
        // Group 2 has only this one item, so codes 22 and up in that group reach the fallback.
        21 -> SlotManager2()         //集中柜

        31 -> ComposeTemperatureHeat()          //温控设置
        32 -> ComposeTemperatureLock()          //温控设置
        33 -> ComposeTemperatureLed()          //温控设置
        41 -> AdOperate()           //硬件设置
        42 -> TipInfoSetting()           //硬件设置
        43 -> ServerSetting()           //硬件设置
        44 -> SerialPortSetting()           //硬件设置
        45 -> RoleManager()           //硬件设置
        51 -> FaultQuery()              //故障诊断
        52 -> NetworkTesting()           //故障诊断
        61 -> CommPayMethod()           //支付设置
        62 -> OtherPayMethod()           //支付设置
        63 -> AgeVerPay()           //支付设置
        64 -> SalesStatement()           //支付设置
        // This is the only branch that receives navController, so only this screen can navigate
        // from here.
        71 -> ComposeAndroidSystem2(navController)           //安卓系统
        72 -> ComposeAndroidVersion()           //安卓系统
        81 -> ComposeDebugMachine()            //机器调试
        82 -> ReplenishShipTestCompose2()            //机器调试
        83 -> ComposeDebugDriver()            //驱动调试
        84 -> ComposeDebugSerialTool()            //串口调试
        // Matching 85 explicitly keeps it out of the else branch, so this code draws nothing at
        // all instead of BgNullComposable.
        85 -> {
            // shows nothing
        }
        // Codes 86 to 88 share group 8 with the machine and driver debug screens but show the
        // lifter debug screens.
        86 -> CompseLifterDebugStatus()
        87 -> ComposeLifterDebugPosition()
        88 -> ComposeLifterDebugVoltage()

        91 -> DeviceBasicInfo()            //基础信息
        92 -> ComposeAboutConfig()            //关于信息
        else -> BgNullComposable()

    }
}
