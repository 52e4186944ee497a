/*
 * Displays a shared MutableState string in a rounded, blue-bordered box; nothing here edits the
 * text, so the caller must update the state.
 */
package com.ys.compose.base

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@Composable
fun CustomKeyBoardTextField(value: MutableState<String>, modifier:Modifier,defVal:String = "") {
    Box(modifier.border(1.dp,Color(0xff178FE1),shape = RoundedCornerShape(10.dp)),contentAlignment = Alignment.Center){
        // Reading value.value recomposes this box on each state change; an empty string shows
        // defVal in gray instead.
        if (value.value.isEmpty()) {
            BaseText(text = defVal, color = Color.Gray,fontSize = 32f)
        } else {
            BaseText(text = value.value, color = Color(0xff121212),fontSize = 32f)
        }
    }
}
