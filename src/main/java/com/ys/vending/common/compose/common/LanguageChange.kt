/*
 * Shows a language picker and passes the chosen language string to a callback. LanguageChange
 * picks between a row of buttons and a dropdown based on style. The dropdown starts on the
 * language stored by YsDataManager when that language is in the list. The button row tracks its
 * own selected index, starting at 0 whatever language is stored.
 */
package com.ys.vending.common.compose.common

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.ys.compose.base.BaseText
import com.ys.compose.base.CustomDropdown
import com.ys.service.config.YsDataManager
import com.ys.res.R

// style: 0 shows one button per language, 1 shows a dropdown; other values show nothing
@Composable
fun LanguageChange(
    style: Int = 0,
    languageList: List<String>,
    onClick: ((String) -> Unit)
) {
    when (style) {
        0 -> {
            ButtonChoiceStyle(languageList, onClick)
        }

        1 -> {
            DropdownStyle(languageList, onClick)
        }
    }
}

@Composable
fun DropdownStyle(languageList: List<String>, onClick: (String) -> Unit) {
    // Any saved value missing from languageList, including an empty one, falls back to the first
    // entry, so languageList must not be empty. For example, a saved "fr" with the list ["en",
    // "de"] starts the dropdown on "en".
    var defaultLanguage = YsDataManager.getLanguageShopPage()
    if (defaultLanguage.isEmpty() || !languageList.contains(defaultLanguage)) {
        defaultLanguage = languageList[0]
    }
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = painterResource(R.mipmap.ic_language),
            contentDescription = "",
            modifier = Modifier.size(35.dp)
        )
        // The callback goes straight to CustomDropdown, so it gets the option string it reports.
        CustomDropdown(
            defaultSelectedOption = defaultLanguage,
            options = languageList,
            onSelectionChanged = onClick
        )
    }
}

@Composable
fun ButtonChoiceStyle(languageList: List<String>, onClick: (String) -> Unit) {
    // The selected index survives recomposition and is not keyed to languageList, so changing the
    // list keeps the old index.
    var curChoiceLanguage by remember { mutableIntStateOf(0) }
    Row(
        modifier = Modifier
            .clip(CircleShape)
            .background(Color.Gray),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // Each button gets a 20dp start gap, except the first, which sits flush at the row's
        // rounded edge.
        languageList.forEachIndexed { index, lan ->
            Button(
                onClick = {
                    curChoiceLanguage = index
                    onClick(languageList[index])
                },
                modifier = Modifier
                    .padding(start = if (index == 0) 0.dp else 20.dp)
                    .clip(CircleShape),
                shape = CircleShape,
                colors = ButtonDefaults.buttonColors(
                    containerColor = if (curChoiceLanguage == index) Color.Red else Color.LightGray
                )
            ) {
                // The selected button shows white text on red, and the others show black text on
                // light gray.
                BaseText(
                    text = lan,
                    color = if (curChoiceLanguage == index) Color.White else Color.Black,
                    fontSize = 24f
                )
            }
        }
    }
}
