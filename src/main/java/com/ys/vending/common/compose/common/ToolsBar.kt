/*
 * Renders a toolbar row with a language selector on the left, an optional balance, then a flexible
 * gap that pushes the phone, help, cart and keyboard controls to the right. Every control reports
 * through the single clickBtn callback as an integer code plus an optional string: 1 cart, 2
 * keyboard, 3 language with its name, 4 phone, 5 help. A show flag counts as on only when it
 * equals 1, so any other value hides that control.
 */
package com.ys.vending.common.compose.common

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import com.ys.compose.base.BaseButton
import com.ys.res.R
import com.ys.service.YsServiceManager
import com.ys.service.config.YsDataManager
import com.ys.vending.common.viewmodel.ShopViewModel

/**
 * By default only the cart and the red keyboard button are shown, and the model is the shared
 * ShopViewModel instance.
 */
@Composable
fun ToolsBar(
    languageIndex: Int = 0,
    showBalance: Int = 0,
    showPhone: Int = 0,
    showHelp: Int = 0,
    keyBoardStyle: Int = 0,
    showCar: Int = 1,
    clickBtn: (Int, String?) -> Unit,
    model: ShopViewModel = ShopViewModel.getInstance()
){
    // remember has no keys, so the object read on first composition is kept even if a different
    // model is passed later.
    val money = remember { model.canUserMoney }

    Row (
        modifier = Modifier
            .padding(20.dp)
            .fillMaxWidth()
            .height(70.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        //语言选择
        val list = listOf("zh", "en")
        // Forwards the chosen name with code 3, so picking "en" calls clickBtn(3, "en").
        val selectLanguageChange: (String) -> Unit ={ languageName ->
            clickBtn(3, languageName)
        }
        LanguageChange(languageIndex, list,selectLanguageChange)

        //余额
        if (showBalance == 1){
            Spacer(modifier = Modifier.width(20.dp))
            ShowBalance(money = money.value, separator = model.separator )
        }

        // This weighted spacer takes all leftover width, which right-aligns everything after it.
        Spacer(modifier = Modifier.weight(1f))

        //客服
        if (showPhone == 1){
            val phone = painterResource(R.mipmap.ic_phone)
            Image(
                painter = phone,
                contentDescription = "",
                modifier = Modifier
                    .size(55.dp)
                    .padding(start = 8.dp)
                    .clickable { clickBtn(4, null) }
            )
        }

        //帮助
        if (showHelp == 1){
            val help = painterResource(R.mipmap.ic_help_blue)
            Image(
                painter = help,
                contentDescription = "",
                modifier = Modifier
                    .size(55.dp)
                    .padding(start = 8.dp)
                    .clickable { clickBtn(5, null) }
            )
        }

        //购物车
        if (showCar == 1){
            // The cart icon has no size modifier and scales to fill the height the row allows; a
            // tap sends code 1.
            AsyncImage(
                model = R.mipmap.ic_car_blue,
                contentDescription = "",
                modifier = Modifier
                    .clickable { clickBtn(1, null) },
                contentScale = ContentScale.FillHeight
            )
        }

        //键盘
        when(keyBoardStyle){
            // Any keyBoardStyle other than 0 or 1 renders no keyboard button.
            0 -> KeyBoardRedStyle(clickBtn = clickBtn)
            1 -> KeyBoardBlueStyle(clickBtn = clickBtn)
        }

    }
}

/**
 * Both keyboard styles send code 2 and show the configured keyboard text, falling back to the
 * string resource when that setting is empty.
 */
@Composable
fun KeyBoardBlueStyle(clickBtn: (Int, String?) -> Unit) {
    BaseButton(
        modifier = Modifier
            .padding(start = 8.dp)
            .clip(CircleShape),
        shape = CircleShape,
        color = Color(0xFF28B4EE),
        borderWidth = 3,
        showIcon = R.mipmap.ic_keyboard_blue,
        text = YsDataManager.getKeyboardTextSetting().ifEmpty { YsServiceManager.getInstance().getString(R.string.keyboard)},
    ){ clickBtn(2, null) }

}

/**
 * Differs from the blue style in its color and icon, a 20dp start padding and a fixed height of 80
 * in place of a border.
 */
@Composable
fun KeyBoardRedStyle(clickBtn: (Int, String?) -> Unit) {
    BaseButton(
        modifier = Modifier
            .padding(start = 20.dp)
            .clip(CircleShape),
        shape = CircleShape,
        color = Color.Red,
        height = 80,
        showIcon = R.mipmap.ic_keyboard,
        text = YsDataManager.getKeyboardTextSetting().ifEmpty { YsServiceManager.getInstance().getString(R.string.keyboard) },
    ){ clickBtn(2, null) }
}
