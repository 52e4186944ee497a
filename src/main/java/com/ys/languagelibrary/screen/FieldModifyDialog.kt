/*
 * Shows a dialog for editing one translated string: the field ID, its group and the original value
 * appear as read-only text, and below them is an editable field seeded with the current
 * translation. Every heading is looked up in cachedStringsMap by key, with a built-in Chinese
 * label used when the key is missing. Typed text stays in local state and reaches the caller only
 * through onConfirm. onCancel receives no value, so Cancel discards any edits.
 */
package com.ys.languagelibrary.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp
import com.ys.languagelibrary.R
import com.ys.languagelibrary.base.BaseDialog
import com.ys.languagelibrary.base.BaseModifier
import com.ys.languagelibrary.base.composeClick

@Composable
fun FieldModifyDialog(cachedStringsMap: State<Map<String, String>>, fieldId: String, groupName: String, originValue: String, modifyValue: String, onCancel: () -> Unit, onConfirm: (value: String) -> Unit) {
    // remember keeps this state across recompositions and seeds it from modifyValue only once. If
    // a caller later passes a different modifyValue while the dialog stays shown, the field keeps
    // the user's text rather than resetting.
    val inputTranslation = remember { mutableStateOf(modifyValue) }
    BaseDialog {
        Column(Modifier.padding(30.dp), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            // The map's State is read inside composition, so a new map causes these headings to
            // recompose. A key that is absent, or maps to null, falls back through the elvis
            // operator to the hard-coded label.
            Text(
                cachedStringsMap.value["bg_language_manager_translation_modification"] ?: "翻译修改",
                modifier = Modifier.padding(vertical = 20.dp).then(BaseModifier.textMarquee(0)), colorResource(R.color.background_text), fontSize = 40.sp, maxLines = 1
            )
            Text(cachedStringsMap.value["bg_language_manager_fieldId"] ?: "字段ID", Modifier.padding(vertical = 10.dp).then(BaseModifier.textMarquee(0)), colorResource(R.color.background_text), fontSize = 24.sp, maxLines = 1)
            // Unlike the headings, this value has no maxLines, so a long ID wraps inside its
            // rounded box instead of being cut to one line.
            Text(
                fieldId, modifier = Modifier.fillMaxWidth()
                    .background(colorResource(R.color.menu_background), RoundedCornerShape(10.dp)).padding(20.dp),
                colorResource(R.color.background_text), fontSize = 20.sp, style = TextStyle(lineHeight = 1.7.em)
            )
            Text(cachedStringsMap.value["bg_language_manager_belongs"] ?: "所属接口", Modifier.padding(vertical = 10.dp).then(BaseModifier.textMarquee(0)), colorResource(R.color.background_text), fontSize = 24.sp, maxLines = 1)
            Text(
                groupName, modifier = Modifier.fillMaxWidth()
                    .background(colorResource(R.color.menu_background), RoundedCornerShape(10.dp)).padding(20.dp),
                color = colorResource(R.color.background_text), fontSize = 20.sp,
                style = TextStyle(lineHeight = 1.7.em)
            )
            Text(cachedStringsMap.value["bg_language_manager_originValue"] ?: "原始值", Modifier.padding(vertical = 10.dp).then(BaseModifier.textMarquee(0)), colorResource(R.color.background_text), fontSize = 24.sp, maxLines = 1)
            Text(
                originValue, modifier = Modifier.fillMaxWidth()
                    .background(colorResource(R.color.menu_background), RoundedCornerShape(10.dp)).padding(20.dp),
                color = colorResource(R.color.background_text), fontSize = 20.sp,
                style = TextStyle(lineHeight = 1.7.em)
            )
            // Only top padding is set here because the text field below adds its own vertical
            // padding. Padding on both would double the gap.
            Text(cachedStringsMap.value["bg_language_manager_modifyValue"] ?: "字段翻译", Modifier.padding(top = 10.dp).then(BaseModifier.textMarquee(0)), colorResource(R.color.background_text), fontSize = 24.sp, maxLines = 1)
            // onValueChange writes each edit back into inputTranslation; without that write,
            // BasicTextField would keep showing the old value. Inside the Column, weight(1f, fill
            // = false) limits the field to the height left over without stretching it. Long text
            // therefore grows the field only until it would push the buttons off the dialog.
            BasicTextField(
                value = inputTranslation.value, onValueChange = { inputTranslation.value = it },
                modifier = Modifier.padding(vertical = 10.dp).wrapContentHeight().weight(1f, fill = false).fillMaxWidth()
                    .background(colorResource(R.color.background_main_bg), RoundedCornerShape(10.dp))
                    .padding(horizontal = 10.dp, vertical = 15.dp).focusRequester(FocusRequester()),
                textStyle = TextStyle(fontSize = 20.sp, lineHeight = 1.6.em),
                decorationBox = { innerTextField ->
                    Box {
                        innerTextField()
                    }
                }
            )

            Spacer(Modifier.size(30.dp))



            // Both buttons use weight(1f), so they split the row width evenly, each with 10 dp
            // padding on either side.
            Row(Modifier, Arrangement.Start, Alignment.Top) {
                // Click handlers that ignore repeated taps within 1000 ms
                val cancelClick = composeClick(1000) { onCancel() }
                // Padding is applied after clickable, so the 20 dp vertical padding is part of the
                // tappable area.
                Text(
                    text = "取消",
                    Modifier.padding(horizontal = 10.dp).fillMaxWidth().weight(1f)
                        .background(colorResource(R.color.menu_background), RoundedCornerShape(10.dp))
                        .clickable(onClick = cancelClick).padding(vertical = 20.dp),
                    colorResource(R.color.background_text), fontSize = 24.sp, textAlign = TextAlign.Center
                )

                // The lambda reads inputTranslation.value when it is tapped, not when it is
                // composed. For example, typing "Hello" and then tapping passes "Hello" even if no
                // recomposition has run since.
                val confirmClick = composeClick(1000) { onConfirm(inputTranslation.value) }
                Text(
                    text = "确定",
                    Modifier.padding(horizontal = 10.dp).fillMaxWidth().weight(1f)
                        .background(colorResource(R.color.background_main_color), RoundedCornerShape(10.dp))
                        .clickable(onClick = confirmClick).padding(vertical = 20.dp),
                    colorResource(R.color.white), fontSize = 24.sp, textAlign = TextAlign.Center
                )
            }
        }
    }
}
