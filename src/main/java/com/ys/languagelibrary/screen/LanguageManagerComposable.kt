/*
 * Builds the language manager screen from LanguageManagerViewModel. It has a header with export
 * and import buttons, an optional loading dialog, a list of installed languages, and a list of
 * server languages topped by a search row. The installed languages and the cached UI strings are
 * collected from the view model's flows with lifecycle awareness, while showLoadingDialog and
 * serverLanguageList are read directly as state values. Row content, keys and clicks are delegated
 * to callable classes that receive the view model, the string map state and the context, so the
 * screen itself only lays out sections and wires data into them.
 */
package com.ys.languagelibrary.screen

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.ys.languagelibrary.R
import com.ys.languagelibrary.entity.CountryLanguage

@Composable
fun LanguageManagerComposable(viewModel: LanguageManagerViewModel) {
    // The context comes from the composition and is handed to the export, import and delete
    // actions.
    val context = LocalContext.current
    // 已下载的语言
    val existLanguageList = viewModel.existLanguageList.collectAsStateWithLifecycle()

    // This scope is tied to the composition, so work launched in it is cancelled when this screen
    // leaves the composition.
    val coroutineScope = rememberCoroutineScope()

    // 确保在Composable中正确地收集国际化缓存
    val cachedStringsMapState = viewModel.cachedStringsMap.collectAsStateWithLifecycle()

    // Both lists take weight 1f in this full-height column, so they share equally the height left
    // after the header row, the download title and any other unweighted content.
    Column(
        modifier = Modifier
            .background(colorResource(R.color.menu_background))
            .fillMaxHeight(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The title takes weight 1f, so the export and import buttons keep their content width and
        // the title gives up space first.
        Row(
            modifier = Modifier.padding(20.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Every label reads the cached string map first and falls back to the built-in text
            // when the key is absent, so the screen still renders before the cache has loaded or
            // when a language pack lacks an entry.
            Text(
                cachedStringsMapState.value["bg_language_manager_install"] ?: "已安装语言",
                Modifier
                    .fillMaxWidth()
                    .weight(1f),
                fontSize = 24.sp,
                textAlign = TextAlign.Left,
            )
            //导出语言包
            Row(modifier = Modifier
                .padding(end = 10.dp)
                .border(
                    1.dp,
                    colorResource(id = R.color.background_main_color),
                    RoundedCornerShape(15.dp)
                )
                .wrapContentWidth()
                .clickable {
                    //导出语言包
                    viewModel.exportLanguage(context)
                }
                .padding(horizontal = 15.dp, vertical = 5.dp),
                verticalAlignment = Alignment.CenterVertically) {
                // Both buttons use a 20 dp icon with 5 dp of space before the label.
                Image(painter = painterResource(id = R.mipmap.icon_language_export),
                    contentDescription = "Export",
                    modifier = Modifier
                        .padding(end = 5.dp)
                        .size(20.dp))
                // The width is held between 20 and 60 dp and the text kept to one line, so a long
                // translated label cannot push the import button out of the header row.
                Text(cachedStringsMapState.value["bg_language_manager_export"] ?: "导出",
                    color = colorResource(id = R.color.background_main_color),
                    modifier = Modifier.widthIn(20.dp, 60.dp),
                    fontSize = 20.sp,
                    maxLines = 1)
            }

            //导入语言包
            Row(modifier = Modifier
                .border(
                    1.dp,
                    colorResource(id = R.color.background_main_color),
                    RoundedCornerShape(15.dp)
                )
                .wrapContentWidth()
                .clickable {
                    //导入语言包
                    viewModel.importLanguage(context)
                }
                .padding(horizontal = 15.dp, vertical = 5.dp),
                verticalAlignment = Alignment.CenterVertically) {
                Image(painter = painterResource(id = R.mipmap.icon_language_import),
                    contentDescription = "Import",
                    modifier = Modifier
                        .padding(end = 5.dp)
                        .size(20.dp))
                // Import's label goes through LanguageBaseText without the 20 to 60 dp width cap
                // that export's label gets.
                LanguageBaseText(cachedStringsMapState.value["bg_language_manager_import"] ?: "导入",
                    20.sp)
            }
        }

        //是否显示加载进度
        if (viewModel.showLoadingDialog.value.isNotEmpty()) {
            // Any non-empty string shows the loading dialog and is passed to it as is; an empty
            // string hides it.
            LoadingDialog(viewModel.showLoadingDialog.value)
        }

        //已下载的语言列表
        LazyColumn(modifier = Modifier
            .padding(horizontal = 20.dp)
            .fillMaxHeight()
            .fillMaxWidth()
            .weight(1f)
            .background(colorResource(id = R.color.white), shape = RoundedCornerShape(10.dp))
            .padding(20.dp),
            verticalArrangement = Arrangement.spacedBy(20.dp)) {
            // The list is read from the collected state inside the LazyColumn scope, so a new
            // emission from existLanguageList rebuilds the item set; the size passed to items and
            // the list used by the key and content lambdas come from this one snapshot.
            val languages = existLanguageList.value
            // 使用语言代码作为键
            val languageKey = { _: Int, item: CountryLanguage -> item.languageCode }
            // languageKey ignores the index and returns the languageCode, and it is handed to the
            // key builder with the same snapshot. itemContent builds a new
            // LanguageManagerInstalledLanguageItem for every row and calls it with the
            // LazyItemScope and the index.
            items(
                languages.size,
                key = LanguageManagerInstalledLanguageKey(
                    languageKey, languages),
                contentType = LanguageManagerInstalledLanguageContentType(
                    languages),
                itemContent = { index -> LanguageManagerInstalledLanguageItem(
                    languages, cachedStringsMapState, viewModel, context)(this, index) }
            )
        }

        // This title is unweighted, so it keeps its own height between the two lists and is
        // measured before they share the rest.
        Text(cachedStringsMapState.value["bg_language_manager_download"] ?: "可下载语言",
            modifier = Modifier.padding(20.dp),
            fontSize = 24.sp,
            textAlign = TextAlign.Left)

        //服务下载的语言列表
        LazyColumn(modifier = Modifier
            .padding(horizontal = 20.dp)
            .fillMaxHeight()
            .weight(1f)
            .background(colorResource(id = R.color.white), shape = RoundedCornerShape(10.dp))
            .padding(20.dp),
            verticalArrangement = Arrangement.spacedBy(20.dp)) {
            // 固定头部布局
            item(content = { LanguageManagerSearchItem(viewModel,
                cachedStringsMapState)(this) })

            // Server rows are counted from serverLanguageList.value and get only the view model
            // and their index. Because items numbers its own rows, their indices start at 0 even
            // though the search item takes the first slot.
            items(count = viewModel.serverLanguageList.value.size,
                itemContent = { index -> LanguageManagerServerLanguageItem(viewModel)(this, index) })
        }
    }
}
