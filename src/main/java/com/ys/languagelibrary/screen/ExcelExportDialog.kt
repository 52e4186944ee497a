/*
 * Draws the language export dialog as three screens, chosen by the view model's excelExportState:
 * 0 lets the user tick languages and pick a destination, 1 shows each language being exported with
 * its progress, and 2 reports success. Every label is looked up in cachedStringsMap by key, and a
 * built-in text is shown when the key is absent. The view model holds all the shared state: the
 * selected languages, the select-all flag, exportType (0 for local, any other value for the USB
 * drive) and the export state. The composables only read that state and call selectLanguage,
 * selecAll, exportLanguage and cancel on it.
 */
package com.ys.languagelibrary.screen

import android.text.TextUtils
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.outlined.CheckCircle
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.ys.languagelibrary.R
import com.ys.languagelibrary.base.BaseDialog
import com.ys.languagelibrary.base.BaseModifier
import com.ys.languagelibrary.base.BaseText
import com.ys.languagelibrary.base.composeClick
import com.ys.languagelibrary.entity.CountryLanguage
import com.ys.languagelibrary.entity.SelectCountryLanguage

/**
 * Entry point of the dialog. The caller decides when to show it, and onCancel and onConfirm are
 * how it closes.
 */
@Composable
fun ExcelExportDialog(
    cachedStringsMap: State<Map<String, String>>,
    viewModel: LanguageManagerViewModel,
    onCancel: () -> Unit,
    onConfirm: () -> Unit
) {
    BaseDialog{
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(30.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // A value other than 0, 1 or 2 matches no branch, so the column is left empty.
            when(viewModel.excelExportState.intValue){
                0 ->{SelectedListComposable(cachedStringsMap, viewModel,onCancel)}
                1 ->{ExcelExportIng(cachedStringsMap, viewModel)}
                2 ->{ExcelExportSuccess(cachedStringsMap, viewModel,onConfirm)}

            }
        }
    }
}

/**
 * Success screen. Its message reads exportType, so it names the destination that was chosen on the
 * selection screen, as long as exportType is not changed in between.
 */
@Composable
private fun ExcelExportSuccess(
    cachedStringsMap: State<Map<String, String>>,
    viewModel: LanguageManagerViewModel,onConfirm: () -> Unit
) {
    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Icon(
            imageVector = Icons.Filled.CheckCircle,
            contentDescription = "Success",
            modifier = Modifier
                .padding(vertical = 20.dp)
                .size(200.dp),
            tint = colorResource(R.color.background_bg_theme)
        )
        Text(
            text = cachedStringsMap.value["bg_language_manager_export_language_success"] ?:"导出成功",
            color = colorResource(R.color.background_text),
            fontSize = 30.sp,
            style = TextStyle(lineHeight = 1.2.em)
        )
        Spacer(modifier = Modifier.size(20.dp))
        // exportType 0 picks the local-folder message. Every other value, such as 1 for the USB
        // entry, picks the USB message.
        Text(
            text = when(viewModel.exportType.intValue){
                0 ->{cachedStringsMap.value["bg_language_manager_export_success_local"] ?:"语言文件已保存到本地YsMultiLanguage文件夹中"}
                else ->{cachedStringsMap.value["bg_language_manager_export_success"] ?:"语言文件已保存到U盘根目录的YsMultiLanguage文件夹中"}
            },
            modifier = Modifier.fillMaxWidth(),
            color = colorResource(R.color.background_text),
            fontSize = 28.sp,
            textAlign = TextAlign.Center,
            style = TextStyle(lineHeight = 1.2.em)
        )
        Spacer(modifier = Modifier.size(20.dp))
        BaseText(
            text = cachedStringsMap.value["bg_language_manager_confirm"] ?:"确认",
            color = colorResource(R.color.white),
            fontSize = 28f,
            modifier = Modifier
                .padding(vertical = 10.dp)
                .fillMaxWidth()
                .background(
                    colorResource(R.color.background_main_color),
                    RoundedCornerShape(5.dp)
                )
                .clickable(onClick = composeClick {
                    // Setting the state back to 0 makes the next opening of the dialog start on
                    // the selection screen. selecAll(false) clears the selection, so the old ticks
                    // do not carry over into the next export.
                    viewModel.excelExportState.intValue = 0
                    viewModel.selecAll(false)
                    onConfirm.invoke()
                })
                .padding(vertical = 15.dp),
        )
    }
}

/**
 * Progress screen. portLanguageList is collected as state, so each new list the view model emits
 * recomposes the rows with fresh progress values.
 */
@Composable
private fun ExcelExportIng(
    cachedStringsMap: State<Map<String, String>>,
    viewModel: LanguageManagerViewModel
) {
    val portLanguageList = viewModel.portLanguageList.collectAsState()
    Text(
        text = cachedStringsMap.value["bg_language_manager_export_language_ing"] ?:"正在导出语言...",
        modifier = Modifier
            .padding(vertical = 20.dp)
            .then(BaseModifier.textMarquee()),
        color = colorResource(R.color.background_text),
        fontSize = 40.sp,
        maxLines = 1
    )
    LazyColumn (
        modifier = Modifier
            .padding(vertical = 10.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp)
    ){
        // Each row shows the language at its index with its export progress.
        items(portLanguageList.value.size) {index ->
            ExcelExportIngItem(portLanguageList.value[index])
        }
    }
    BaseText(
        text = cachedStringsMap.value["bg_language_manager_cancel"] ?:"取消",
        color = colorResource(R.color.background_text_hide),
        fontSize = 28f,
        modifier = Modifier
            .padding(vertical = 10.dp)
            .fillMaxWidth()
            .background(
                colorResource(R.color.menu_background),
                RoundedCornerShape(5.dp)
            )
            .clickable {
                // This only calls viewModel.cancel(). Any change of screen afterwards has to come
                // from the view model updating excelExportState.
                viewModel.cancel()
            }
            .padding(vertical = 15.dp)
    )
}

/**
 * Selection screen: the language check list, the select-all toggle, the destination dropdown and
 * the cancel and confirm buttons. The dropdown writes exportType, and that value then drives the
 * tip text here and the message on the success screen.
 */
@Composable
private fun SelectedListComposable(
    cachedStringsMap: State<Map<String, String>>,
    viewModel: LanguageManagerViewModel,
    onCancel: () -> Unit
) {
    val context = LocalContext.current
    val localPath = (cachedStringsMap.value["bg_language_manager_export_local"] ?:"本地") +"(YsMultiLanguage)"
    val title = cachedStringsMap.value["bg_language_manager_export_title"] ?:"导出路径"
    // The USB entry is offered only when getUsbPath returns a non-empty string, since
    // TextUtils.isEmpty treats null and "" alike. The local entry is always at index 0, so its
    // position in pathList is also its exportType value. This check runs again on every
    // recomposition.
    val pathList = if (!TextUtils.isEmpty(viewModel.getUsbPath(context))) arrayListOf(localPath, "USB Flash Drive") else arrayListOf(localPath)

    // The default selection is always the local path. This state is remembered only for the
    // composition, and exportType is set back to 0 when it is created, so a reopened dialog starts
    // on local for the dropdown, the tip and the export alike.
    var selected by remember {
        viewModel.exportType.intValue = 0
        mutableStateOf(pathList[0])
    }

    // Both flows are collected with lifecycle awareness. The whole selected list is passed to each
    // row, and the row decides by itself whether it is checked.
    val languageList = viewModel.useLanguageList.collectAsStateWithLifecycle()
    val selectedList = viewModel.selectedLanguageList.collectAsStateWithLifecycle()
    Text(
        text = cachedStringsMap.value["bg_language_manager_export_language"] ?:"导出语言文件",
        modifier = Modifier
            .padding(vertical = 20.dp)
            .then(BaseModifier.textMarquee()),
        color = colorResource(R.color.background_text),
        fontSize = 30.sp,
        maxLines = 1
    )
    Row (
        verticalAlignment = Alignment.CenterVertically
    ){
        // Shows the view model's select-all flag. A tap passes the opposite of the current flag to
        // selecAll.
        CustomCheckbox(
            checked = viewModel.isSelectAll.value,
            onCheckedChange = {viewModel.selecAll(it)},
        )
        Text(
            text = cachedStringsMap.value["bg_language_manager_selectall"] ?:"全选",
            modifier = Modifier.padding(start = 10.dp),
            color = colorResource(R.color.background_text),
            fontSize = 20.sp,
            maxLines = 1
        )
    }
    LazyColumn (
        modifier = Modifier
            .padding(vertical = 10.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp)
    ){
        // As in the progress list, every row gets its own language, checked when it is in the
        // selected list.
        items(languageList.value.size) {index ->
            SelectedListItem(languageList.value[index], selectedList.value, viewModel)
        }
    }
    // Because this reads exportType, the tip switches between the local and USB wording as soon as
    // the dropdown below changes it.
    Text(
        text = when(viewModel.exportType.intValue){
            0 ->{cachedStringsMap.value["bg_language_manager_export_tip_local"] ?:"提示：导出的文件将被导出到本地YsMultiLanguage文件夹中" }
            else ->{cachedStringsMap.value["bg_language_manager_export_tip"] ?:"提示：导出的文件将被导出到U盘根目录的YsMultiLanguage文件夹中"}
        },
        modifier = Modifier
            .padding(bottom = 20.dp)
            .wrapContentHeight()
            .padding(start = 10.dp),
        color = colorResource(R.color.background_text),
        fontSize = 24.sp,
        maxLines = Int.MAX_VALUE
    )
    // The dropdown shows the label held in selected, and it lists whichever entries pathList holds
    // on this composition.
    TitleLazyColumnComposable(
        title = title,
        showValue = selected,
        dropdownList = pathList,
        radius = 10f
    ){value->
        selected = value
        // indexOf turns the chosen label into exportType. With a USB drive present, picking "USB
        // Flash Drive" gives 1 and the local label gives 0.
        viewModel.exportType.intValue = pathList.indexOf(value)
    }
    Spacer(modifier = Modifier.size(30.dp))
    Row(
        verticalAlignment = Alignment.CenterVertically
    ) {
        BaseText(
            text = cachedStringsMap.value["bg_language_manager_cancel"] ?:"取消",
            color = colorResource(R.color.background_text_hide),
            fontSize = 28f,
            modifier = Modifier
                .padding(end = 10.dp)
                .fillMaxWidth()
                .weight(1f)
                .background(
                    colorResource(R.color.menu_background),
                    RoundedCornerShape(5.dp)
                )
                .clickable {
                    // The selection is cleared before onCancel runs, so a cancelled choice is not
                    // kept for the next opening.
                    viewModel.selecAll(false)
                    onCancel.invoke()
                }
                .padding(vertical = 15.dp)
        )
        BaseText(
            text = cachedStringsMap.value["bg_language_manager_confirm"] ?:"确认",
            color = colorResource(R.color.white),
            fontSize = 28f,
            modifier = Modifier
                .padding(start = 10.dp)
                .fillMaxWidth()
                .weight(1f)
                .background(
                    colorResource(R.color.background_main_color),
                    RoundedCornerShape(5.dp)
                )
                .clickable(onClick = composeClick {
                    // Confirm does nothing while no language is ticked. Otherwise it hands the
                    // current selected list and the context to exportLanguage, and the screen
                    // switch is left to the view model.
                    if (selectedList.value.isEmpty() == false) {
                        viewModel.exportLanguage(context,selectedList.value)
                    }
                })
                .padding(vertical = 15.dp),
        )
    }
}

/**
 * Stateless check box: it shows the checked value it is given and reports the opposite value on a
 * tap. The caller must feed the new value back in for the icon to change.
 */
@Composable
fun CustomCheckbox(
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    modifier: Modifier = Modifier
) {
    IconButton(
        onClick = { onCheckedChange(!checked) },
        modifier = modifier.size(25.dp)
    ) {
        if (checked) {
            Icon(
                imageVector = Icons.Filled.CheckCircle,
                contentDescription = "Checked",
                modifier = Modifier.size(25.dp),
                tint = colorResource(R.color.background_main_color)
            )
        } else {
            Icon(
                imageVector = Icons.Outlined.CheckCircle,
                contentDescription = "Unchecked",
                modifier = Modifier.size(25.dp),
                tint = colorResource(R.color.background_gray_color)
            )
        }
    }
}

/**
 * One language of the running export: its name and the export progress.
 */
@Composable
fun ExcelExportIngItem(item: SelectCountryLanguage) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        // Falls back to languageCode when languageName is null.
        Text(
            text = item.countryLanguage.languageName ?: item.countryLanguage.languageCode,
            modifier = Modifier
                .weight(1f)
                .then(BaseModifier.textMarquee()),
            color = colorResource(R.color.background_text),
            fontSize = 24.sp,
            maxLines = 1
        )
        // progre is read as a percent. For example, 50 fills half the bar (50 / 100f = 0.5) and
        // prints "50%". The name and the bar each take weight 1f, so they split the space left
        // over after the percent text.
        LinearProgressIndicator(
            progress = { item.progre / 100f },
            modifier = Modifier
                .padding(horizontal = 10.dp)
                .weight(1f),
            color = colorResource(R.color.background_main_color),
        )
        Text(
            text = "${item.progre}%",
            color = colorResource(R.color.background_text),
            fontSize = 20.sp,
            maxLines = 1
        )
    }
}

/**
 * One language of the export choice: a check box (checked when the language is in selectedList)
 * and the language name. Toggling it adds or removes the language from the export.
 */
@Composable
fun SelectedListItem(
    language: CountryLanguage,
    selectedList: List<CountryLanguage>,
    viewModel: LanguageManagerViewModel
) {
    // Membership is decided by languageCode, not by object equality. A selected entry that is a
    // different instance with the same code still shows as checked.
    val checked = selectedList.any { it.languageCode == language.languageCode }
    Row(verticalAlignment = Alignment.CenterVertically) {
        CustomCheckbox(
            checked = checked,
            onCheckedChange = { viewModel.selectLanguage(language, it) },
        )
        Text(
            text = language.languageName ?: language.languageCode,
            modifier = Modifier.padding(start = 10.dp),
            color = colorResource(R.color.background_text),
            fontSize = 20.sp,
            maxLines = 1
        )
    }
}
