/*
 * Renders the Excel import dialog, whose body depends on viewModel.excelImportState. A value of 1
 * shows per-language progress rows with a cancel button, 2 shows a success icon with a confirm
 * button, and any other value leaves the body empty. Labels come from the cached string map with
 * built-in fallbacks. Confirm sets the state back to 0 before calling onConfirm, and cancel calls
 * viewModel.cancel before onCancel, so the view model sees each action before the caller does.
 * Each language row shows languageName, falling back to languageCode, and turns progre into a bar
 * fraction by dividing by 100.
 */
package com.ys.languagelibrary.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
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
import com.ys.languagelibrary.entity.SelectCountryLanguage

/**
 * excelImportState is read during composition, so a change recomposes the body and switches views.
 * BaseDialog itself is composed for every state, including those with no body, so removing the
 * dialog is left to the caller.
 */
@Composable
fun ExcelImportDialog(
    cachedStringsMap: State<Map<String, String>>,
    viewModel: LanguageManagerViewModel,
    onCancel:()->Unit,
    onConfirm:()->Unit,
){
    BaseDialog {
        Column(
            modifier=Modifier
                .fillMaxWidth()
                .padding(30.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // 正在导入
            if (viewModel.excelImportState.intValue == 1){
                // The State itself is passed down rather than its value, so each label reads the
                // current map whenever it recomposes.
                ExcelImportIng(
                    cachedStringsMap,
                    viewModel,
                    onCancel=onCancel
                )
                /** 导入成功*/
            }else if(viewModel.excelImportState.intValue == 2){
                ExcelImportSuccess(
                    cachedStringsMap,
                    viewModel,
                    onConfirm=onConfirm
                )
            }
        }
    }
}

/** 导入成功*/
@Composable
private fun ExcelImportSuccess(
    cachedStringsMap: State<Map<String, String>>,
    viewModel: LanguageManagerViewModel,
    onConfirm:()->Unit
){
    Column(
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // A 200 dp icon with 20 dp padding above and below gives the success view a fixed 240 dp
        // block before the text.
        Icon(
            imageVector = Icons.Filled.CheckCircle,
            contentDescription = "Checked",
            modifier = Modifier
                .padding(vertical = 20.dp)
                .size(200.dp),
            tint = colorResource(R.color.background_bg_theme)
        )
        // Each label reads the cached string map and falls back to the built-in Chinese text when
        // the key is missing.
        Text(
            text = cachedStringsMap.value["bg_language_manager_import_language_success"]?:"导入成功",
            color = colorResource(R.color.background_text),
            fontSize = 30.sp,
            style = TextStyle(lineHeight = 1.2.em),
        )
        Spacer(modifier = Modifier.size(20.dp))
        Text(
            text = cachedStringsMap.value["bg_language_manager_import_success"]?:"语言文件已导入并更新",
            modifier = Modifier
                .fillMaxWidth(),
            color = colorResource(R.color.background_text),
            fontSize = 28.sp,
            textAlign = TextAlign.Center,
            style = TextStyle(lineHeight = 1.2.em)
        )
        Spacer(modifier = Modifier.size(20.dp))
        // The timestamp is remembered for as long as this success view stays in composition;
        // leaving state 2 drops it, so a later success starts again from 0.
        var lastClickTime by remember { mutableLongStateOf(0L) }
        // The 10 dp padding placed before clickable stays outside the touch target and the
        // background, while the 15 dp after it is inside, so only the colored button area takes
        // the tap.
        BaseText(
            modifier = Modifier
                .padding(vertical = 10.dp)
                .fillMaxWidth()
                .background(color = colorResource(R.color.background_main_color), shape = RoundedCornerShape(5.dp))
                .clickable{
                    val clickTime=System.currentTimeMillis()
                    // Debounce: a click counts only if at least 1000 ms have passed since the
                    // previous click, e.g. clicks at 5000 and 5600 run the action once. The first
                    // click always passes because lastClickTime starts at 0.
                    if (clickTime-1000>=lastClickTime){
                        // The state is reset to 0 before onConfirm is called, so the dialog body
                        // renders neither branch on the next recomposition even if the caller does
                        // not close the dialog.
                        viewModel.excelImportState.intValue=0
                        onConfirm()
                    }
                    // This runs for every click, accepted or not, so a steady run of taps spaced
                    // under a second apart keeps pushing the window forward and none after the
                    // first gets through.
                    lastClickTime=clickTime
                }
                .padding(vertical = 15.dp),
            text = cachedStringsMap.value["bg_language_manager_confirm"]?:"确认",
            color = colorResource(R.color.white),
            fontSize = 28f
        )
    }
}

/** 正在导入*/
@Composable
private fun ExcelImportIng(
    cachedStringsMap: State<Map<String, String>>,
    viewModel: LanguageManagerViewModel,
    onCancel:()->Unit
){
    // Collection follows the lifecycle, so the list only updates while the owner is at least
    // started.
    val importLanguageList by viewModel.importLanguageList.collectAsStateWithLifecycle()
    Text(
        text = cachedStringsMap.value["bg_language_manager_import_language"]?:"导入语言文件",
        modifier = Modifier
            .padding(vertical = 20.dp)
            .then(BaseModifier.textMarquee(0)),
        color = colorResource(R.color.background_text),
        fontSize = 40.sp,
        maxLines = 1,
    )
    LazyColumn(
        modifier = Modifier
            .padding(vertical = 10.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp)
    ) {
        // Each row calls the extension on the language at its index.
        items(importLanguageList.size){
            // items gets only a count, so rows have no stable key and are matched by position. The
            // size and the indexing both use the snapshot collected above, so they agree within
            // one composition.
            importLanguageList[it].ExcelImportLanguageItem()
        }
    }

    // Cancel calls viewModel.cancel before onCancel. Unlike confirm it has no debounce, and its
    // handler does not itself write excelImportState.
    BaseText(
        modifier = Modifier
            .padding(vertical = 10.dp)
            .fillMaxWidth()
            .background(color = colorResource(R.color.menu_background), shape = RoundedCornerShape(5.dp))
            .clickable(onClick = {
                viewModel.cancel()
                onCancel()
            })
            .padding(vertical = 15.dp),
        text = cachedStringsMap.value["bg_language_manager_cancel"]?:"取消",
        color = colorResource(R.color.background_text_hide),
        fontSize = 28f
    )
}

/**
 * One language of the running import: its name and the import progress.
 */
@Composable
fun SelectCountryLanguage.ExcelImportLanguageItem() {
    Row(verticalAlignment = Alignment.CenterVertically) {
        // The name and the bar each take weight 1f, so they split equally the width left after the
        // unweighted percentage text.
        Text(
            text = countryLanguage.languageName ?: countryLanguage.languageCode,
            modifier = Modifier
                .weight(1f)
                .then(BaseModifier.textMarquee(0)),
            color = colorResource(R.color.background_text),
            fontSize = 24.sp,
            maxLines = 1
        )
        // progress is a lambda, so progre is read when the bar draws; e.g. a progre of 45 fills
        // 0.45 of the bar.
        LinearProgressIndicator(
            progress = { progre / 100f },
            modifier = Modifier
                .padding(horizontal = 10.dp)
                .weight(1f),
            color = colorResource(R.color.background_main_color),
        )
        // The label shows the raw progre value with a percent sign, e.g. 45%.
        Text(
            text = "$progre%",
            color = colorResource(R.color.background_text),
            fontSize = 20.sp,
            maxLines = 1
        )
    }
}
