package com.ys.background.screen

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import com.ys.background.multiLangUtils.LangUtils.localizedStr
import com.ys.background.multiLangUtils.MultiLanguageViewModel
import com.ys.background.viewmodel.InitConfigViewModel
import com.ys.compose.base.BaseText
import com.ys.res.R
import com.ys.service.common.Screen

class InitConfigScreen2 : Screen {
    override val route = "InitConfigScreen2"

    @Composable
    override fun Content(navController: NavController, navBackStackEntry: NavBackStackEntry?) {
        // The view model comes from getInstance rather than a scoped provider, so any state it
        // holds, such as the open dialog index, lasts past leaving this screen.
        val viewModel = InitConfigViewModel.getInstance()
        val languageViewModel = MultiLanguageViewModel.instance
        // Port strings are collected with the lifecycle, and every localizedStr call below falls
        // back to its bundled string resource when a key has no cached text.
        val cachedPortTexts = languageViewModel.cachedPortStringsMap.collectAsStateWithLifecycle()
        val context = LocalContext.current
        // Keyed on Unit, the load runs once when this screen enters composition, not again on
        // recomposition.
        LaunchedEffect(Unit) {
            loadInitConfig(languageViewModel, viewModel)
        }
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color.White)
                .fillMaxHeight(),
            contentAlignment = Alignment.TopStart
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .fillMaxHeight()
                    .verticalScroll(ScrollState(0))
                    .background(colorResource(id = R.color.background_bg_theme))
                    .padding(50.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = cachedPortTexts.localizedStr(
                        key = "bg_advert_port_qkstp_warning",
                        defaultResId = R.string.ui_base_qkstp_warning
                    ),
                    color = colorResource(id = R.color.red),
                    fontSize = 28.sp,
                    textAlign = TextAlign.Center,
                    style = TextStyle(lineHeight = 1.6.em)
                )
                // The weight of 1f gives the grid the height left over after the warning text and
                // the button row inside the Column, so both buttons stay on screen below it.
                LazyVerticalGrid(
                    columns = GridCells.Fixed(2),
                    modifier = Modifier
                        .fillMaxWidth()
                        .fillMaxHeight()
                        .weight(1f)
                        .padding(40.dp),
                    verticalArrangement = Arrangement.spacedBy(30.dp),
                    horizontalArrangement = Arrangement.spacedBy(50.dp)
                ) {
                    // One grid cell is made for each entry in configDatas, laid out two per row;
                    // configItemContent maps each cell's index to its entry.
                    items(viewModel.configDatas.size, itemContent = configItemContent(viewModel))
                }
                Row(
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.Top
                ) {
                    BaseText(
                        modifier = Modifier
                            .padding(horizontal = 20.dp)
                            .background(
                                colorResource(id = R.color.white),
                                RoundedCornerShape(10.dp)
                            )
                            .clickable(onClick = composeClickBack(navController = navController))
                            .padding(horizontal = 30.dp, vertical = 10.dp),
                        text = cachedPortTexts.localizedStr(
                            key = "bg_advert_port_dialog_back",
                            defaultResId = R.string.back
                        )
                    )
                    BaseText(
                        modifier = Modifier
                            .padding(horizontal = 20.dp)
                            .background(
                                colorResource(id = R.color.white),
                                RoundedCornerShape(10.dp)
                            )
                            .clickable(
                                onClick = composeClickReset(
                                    viewModel = viewModel,
                                    portTexts = cachedPortTexts,
                                    context = context
                                )
                            )
                            .padding(horizontal = 30.dp, vertical = 10.dp),
                        text = cachedPortTexts.localizedStr(
                            key = "bg_advert_port_setting_reset",
                            defaultResId = R.string.setting_reset
                        )
                    )
                }
            }
            // A negative value means no dialog is open; any value from zero up is an index into
            // configDatas, so it must stay below configDatas.size or the get call throws.
            if (viewModel.showSelectDialog.intValue >= 0) {
                val bean = viewModel.configDatas.get(viewModel.showSelectDialog.intValue)
                SelectDialog(
                    selectList = bean.selectList,
                    title = bean.title,
                    selectedText = bean.value,
                    okBtnText = cachedPortTexts.localizedStr(
                        key = "bg_advert_port_dialog_confirm",
                        defaultResId = R.string.confirm
                    ),
                    cancelBtnText = cachedPortTexts.localizedStr(
                        key = "bg_advert_port_dialog_cancel",
                        defaultResId = R.string.cancel
                    ),
                    onOutSideTouch = {
                        viewModel.showSelectDialog.intValue = -1
                    },
                    onSelectedFinish = {
                        bean.value = it
                        viewModel.freshConfigData(cachedPortTexts)
                        viewModel.showSelectDialog.intValue = -1
                    }
                )
            }
        }
    }
}
