/*
 * Draws the machine status bar: a row showing the machine id, the temperature and the current time
 * from the shop view model, plus a hidden tap gesture on the id that opens the back-office login
 * route. MachineStatusBarBase lays out the row and places the id either inline or centered on top
 * of it. Status_MachineId keeps its tap count and time window in remembered state, so both reset
 * when it leaves composition.
 */
package com.ys.vending.common.compose.common

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController

import com.ys.compose.base.BaseText
import com.ys.res.R
import com.ys.service.YsServiceManager
import com.ys.vending.common.viewmodel.ShopViewModel

@Composable
fun MachineStatusBarBase(
    navController: NavController,
    machineId: String = "00000000",
    temperature: String ="-",
    backgroundColor: Color = Color.White,
    textColor: Color =Color.Black,
    model: ShopViewModel = ShopViewModel.getInstance(),
    tempIcon:Int = 0,
    machineIdPosition : Int = 0) {

    model.run {
        // Remembered once, so later recompositions keep the first language and time holders read
        // from the model.
        val curLanguagex = remember {  curLanguage }
        val curTimex = remember { curTime }
        Box(  contentAlignment = Alignment.Center)
        {
            Row(
                modifier = Modifier.background(backgroundColor),
                verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start
            ) {
                // This zero-width Text reads the language value without taking visible space in
                // the row.
                Text(modifier = Modifier.width(0.dp), text = curLanguagex.value )
                Spacer(modifier = Modifier.width(20.dp))
                // 0: machine id at the start of the row, 1: centered over the bar
                if(machineIdPosition == 0) {
                    Status_MachineId(navController, machineId, textColor)
                }
                Status_Temperature(temperature, textColor, tempIcon)
                // The weighted spacer takes the leftover width, which pushes the time to the right
                // end.
                Spacer(modifier = Modifier.weight(1f))

                BaseText(text = curTimex.value, color = textColor)
                Spacer(modifier = Modifier.width(20.dp))
            }

            // With value 1 the id is a second Box child centered over the row; any value other
            // than 0 or 1 shows no id.
            if(machineIdPosition == 1) {
                Status_MachineId(navController, machineId, textColor)
            }
        }

    }


}

@Composable
fun Status_Temperature(temperature: String = "-",textColor: Color =Color.White, tempIcon:Int = 0) {
    // The icon is always tinted white, whatever textColor is.
    if(tempIcon == 1)
        Icon(
            painter = painterResource(R.mipmap.ic_temperature),
            contentDescription = "",
            tint = Color.White
        )
    BaseText(text = temperature ,  color = textColor)
}

@Composable
fun Status_MachineId(navController: NavController, machineId: String= "00000000", textColor:Color =Color.White) {
    // Both start at zero, so the very first tap always opens a new window.
    var num by remember { mutableStateOf(0) }
    var time by remember { mutableStateOf(0L) }

    Text(
        text = YsServiceManager.getInstance()
            .getString(R.string.machine_id) + machineId,
        fontSize = 24.sp,
        modifier = Modifier
            .clickable {
                // Repeated taps within 5 seconds open the back-office login
                if (System.currentTimeMillis() - time < 5000) {
                    // For example, tap 1 opens the window with num 0 and taps 2–6 raise num to 5.
                    // Tap 7, if it comes within 5 seconds of tap 1, navigates, because time is not
                    // refreshed on each increment.
                    if (num >= 5) {
                        time = 0L
                        num = 0
                        navController.navigate(
                            "BkgLoginScreen",
                        )
                    } else {
                        num ++
                    }
                } else {
                    time = System.currentTimeMillis()
                    num = 0
                }
            },
        color = textColor
    )
}
