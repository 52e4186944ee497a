/*
 * Builds a configuration screen: a red warning, a two-column grid with one cell per entry of
 * InitConfigViewModel.configDatas, and back and reset buttons, with labels taken from
 * MultiLanguageViewModel's cached string map. Editing runs through viewModel.showSelectDialog. A
 * non-negative value opens SelectDialog for that entry, and -1 hides it. On confirm, the picked
 * string is written into the entry, freshConfigData is called with the cached texts, and the
 * dialog closes. DeviceConfigItem draws a titled, tappable value box that drops quick repeat taps,
 * and SelectDialog hands back a wheel-picker choice only when confirm is tapped.
 */
package com.ys.background.screen

import androidx.compose.foundation.rememberScrollState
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
import com.ys.background.multiLangUtils.LangUtils
import com.ys.compose.base.composeClick
import com.ys.background.multiLangUtils.MultiLanguageViewModel
import com.ys.background.viewmodel.InitConfigViewModel
import com.ys.compose.base.BaseText
import com.ys.res.R
import com.ys.service.common.Screen
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import com.ys.compose.base.BaseDialog
import com.ys.compose.base.WheelPicker

/**
 * Content takes both view models from static accessors rather than creating them, so the grid data
 * and the dialog index live in those objects, not in this composable.
 */
class InitConfigScreen2 : Screen {
    override val route = "InitConfigScreen2"

    @Composable
    override fun Content(navController: NavController, navBackStackEntry: NavBackStackEntry?) {
        val viewModel = InitConfigViewModel.getInstance()
        val languageViewModel = MultiLanguageViewModel.instance
        // The State object itself, not its current value, is passed to localizedStr and
        // freshConfigData, so they read whatever map is current; collection pauses while the
        // lifecycle is below STARTED.
        val cachedPortTexts = languageViewModel.getCachedPortStringsMap().collectAsStateWithLifecycle()
        val context = LocalContext.current
        // The Unit key runs the load once each time the screen enters composition, not on every
        // recomposition, and the coroutine is cancelled when the screen leaves.
        LaunchedEffect(Unit) {
            loadMultiLangConfig(languageViewModel, viewModel)
        }
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color.White)
                .fillMaxHeight(),
            contentAlignment = Alignment.TopStart
        ) {
            // Background comes before padding in the chain, so the theme color also fills the 50
            // dp padding area; the whole column scrolls vertically.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .fillMaxHeight()
                    .verticalScroll(rememberScrollState())
                    .background(colorResource(id = R.color.background_bg_theme))
                    .padding(50.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Every label on this screen is resolved by LangUtils.localizedStr from the cached
                // map, a lookup key and a string resource id.
                Text(
                    text = LangUtils.localizedStr(cachedPortTexts, "bg_advert_port_qkstp_warning", R.string.ui_base_qkstp_warning),
                    color = colorResource(id = R.color.red),
                    fontSize = 28.sp,
                    textAlign = TextAlign.Center,
                    style = TextStyle(lineHeight = 1.6.em)
                )
                // Two fixed columns; weight(1f) asks the grid to take the height left over after
                // the warning text and the button row.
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
                    // One cell per configDatas entry, with the count read when the grid composes;
                    // each cell is drawn by invoking the result of
                    // DeviceConfigItemContent(viewModel) with the grid item scope and the cell
                    // index.
                    items(viewModel.configDatas.size, itemContent = { index -> DeviceConfigItemContent(viewModel)(this, index) })
                }
                Row(
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.Top
                ) {
                    // The back button pops the current back-stack entry through a handler wrapped
                    // by composeClick.
                    BaseText(
                        modifier = Modifier
                            .padding(horizontal = 20.dp)
                            .background(
                                colorResource(id = R.color.white),
                                RoundedCornerShape(10.dp)
                            )
                            .clickable(onClick = composeClick { navController.popBackStack() })
                            .padding(horizontal = 30.dp, vertical = 10.dp),
                        text = LangUtils.localizedStr(cachedPortTexts, "bg_advert_port_dialog_back", R.string.back)
                    )
                    // The reset-labelled button hands SaveConfigOnClick the value 1000, a long
                    // state held by remember, the view model, the cached texts and the context.
                    // Because remember keeps the same state holder across recompositions, anything
                    // the handler stores in it persists between taps.
                    BaseText(
                        modifier = Modifier
                            .padding(horizontal = 20.dp)
                            .background(
                                colorResource(id = R.color.white),
                                RoundedCornerShape(10.dp)
                            )
                            .clickable(
                                onClick = SaveConfigOnClick(
                                    1000, remember { mutableLongStateOf(0L) },
                                    viewModel,
                                    cachedPortTexts,
                                    context
                                )
                            )
                            .padding(horizontal = 30.dp, vertical = 10.dp),
                        text = LangUtils.localizedStr(cachedPortTexts, "bg_advert_port_setting_reset", R.string.setting_reset)
                    )
                }
            }
            // Any negative value means no dialog; a non-negative value is used as an index into
            // configDatas and must point at an existing entry.
            if (viewModel.showSelectDialog.intValue >= 0) {
                val bean = viewModel.configDatas.get(viewModel.showSelectDialog.intValue)
                // Dismiss only clears the index, so the entry keeps its value. Confirm stores the
                // string first, so freshConfigData sees it, then closes. For example, if entry 3
                // holds "A" and "B" is picked, then bean.value becomes "B", the data is refreshed,
                // and showSelectDialog goes back to -1.
                SelectDialog(
                    itemsParam = bean.selectList,
                    titleParam = bean.title,
                    recordSelectedValue = bean.value,
                    confirmText = LangUtils.localizedStr(cachedPortTexts, "bg_advert_port_dialog_confirm", R.string.confirm),
                    cancelText = LangUtils.localizedStr(cachedPortTexts, "bg_advert_port_dialog_cancel", R.string.cancel),
                    dismiss = {
                        viewModel.showSelectDialog.intValue = -1
                    },
                    onConfirm = {
                        bean.value = it
                        viewModel.freshConfigData(cachedPortTexts)
                        viewModel.showSelectDialog.intValue = -1
                    }
                )
            }
        }
    }
}

/**
 * Shows the title above a white rounded box with the content text centered and a tinted icon at
 * the end; the whole box is the click target.
 */
@Composable
fun DeviceConfigItem(
    title: String,
    content: String,
    onClick: () -> Unit,
) {
    Column {
        BaseText(text = title)
        Spacer(modifier = Modifier.size(5.dp))
        // This is held per item and starts at 0, so the first tap always passes, because the
        // current epoch time in milliseconds is far above 1000.
        var lastClickTime by remember { mutableLongStateOf(0L) }
        Row(
            modifier = Modifier
                .background(
                    color = colorResource(R.color.white),
                    shape = RoundedCornerShape(10.dp)
                )
                .clickable(
                    onClick = {
                        // ignore clicks that follow the previous one within a second
                        val currentTime: Long = System.currentTimeMillis()
                        if (currentTime - 1000L >= lastClickTime) {
                            // lastClickTime is updated even for skipped taps. With taps at 5000,
                            // 5600 and 6400 ms, only 5000 fires: 5600 fails (4600 < 5000) and
                            // moves the mark to 5600, then 6400 fails (5400 < 5600). A tap fires
                            // only after a full second with no taps.
                            onClick.invoke()
                        }
                        lastClickTime = currentTime
                    }
                )
                .padding(horizontal = 5.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // weight(1f) gives the text all the row width the 25 dp icon leaves.
            BaseText(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .padding(vertical = 15.dp),
                text = content,
                fontSize = 24f,
                align = TextAlign.Center,
                color = colorResource(R.color.background_text)
            )
            // ColorFilter.tint replaces the icon's own colors with background_gray_color while
            // keeping its alpha.
            Image(
                painter = painterResource(R.mipmap.icon_pay_left),
                contentDescription = "",
                colorFilter = ColorFilter.tint(colorResource(R.color.background_gray_color)),
                modifier = Modifier.size(25.dp)
            )
        }
    }
}

/**
 * The dialog never closes itself: both cancel and confirm only call back, so the caller must stop
 * composing it, as Content does by resetting showSelectDialog.
 */
@Composable
fun SelectDialog(
    itemsParam: List<String>,//列表内容
    titleParam: String,//标题
    recordSelectedValue: String,//选中值
    confirmText: String,
    cancelText: String,
    dismiss: () -> Unit,
    onConfirm: (String) -> Unit,
) {
    // remember has no key, so the first list is kept while this dialog stays in composition; a
    // different itemsParam passed later is ignored until the dialog leaves composition and is
    // shown again.
    val items = remember { itemsParam }
    // Remembered state, so the pick survives recomposition. If the wheel is never moved, confirm
    // returns recordSelectedValue unchanged.
    var selectedToReturnTime by remember(recordSelectedValue) { mutableStateOf(recordSelectedValue) }
    BaseDialog(
        content = {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 40.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Top
            ) {
                Spacer(modifier = Modifier.height(20.dp))
                BaseText(
                    text = titleParam,
                    fontSize = 24f,
                )
                // The wheel starts at recordSelectedValue, not at the latest pick. onSelected
                // reports an index, which is mapped back through items, so the wheel and this
                // lookup must use the same list.
                WheelPicker(
                    items = items,
                    selected = recordSelectedValue,
                    visibleCount = 5,
                    textSize = 30,
                    onSelected = {
                        selectedToReturnTime = items[it]
                    }
                )
                HorizontalDivider(
                    modifier = Modifier.fillMaxWidth(),
                    thickness = 1.dp,
                    color = Color.Black
                )
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(100.dp),
                    horizontalArrangement = Arrangement.SpaceEvenly,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Cancel passes nothing back, so any wheel movement is discarded.
                    Text(
                        text = cancelText,
                        textAlign = TextAlign.Center,
                        fontSize = 24.sp,
                        modifier = Modifier
                            .weight(1f)
                            .wrapContentHeight()
                            .clickable {
                                dismiss()
                            }
                            .padding(vertical = 30.dp)
                    )
                    VerticalDivider(
                        modifier = Modifier
                            .width(1.dp)
                            .fillMaxHeight(),
                        color = Color.Black
                    )
                    Text(
                        text = confirmText,
                        textAlign = TextAlign.Center,
                        color = colorResource(R.color.background_bg_main),
                        fontSize = 24.sp,
                        modifier = Modifier
                            .weight(1f)
                            .wrapContentHeight()
                            .clickable {
                                // Passes the last picked string, or recordSelectedValue if the
                                // wheel was never moved, to onConfirm.
                                onConfirm.invoke(selectedToReturnTime)
                            }
                            .padding(vertical = 30.dp)
                    )
                }
            }
        }
    )
}
