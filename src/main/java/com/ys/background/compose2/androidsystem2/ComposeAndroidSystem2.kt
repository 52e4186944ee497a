/*
 * Renders an Android system settings page in Compose, backed by an AndroidSystemViewModel. One
 * rounded card lists the view model's function items. A second card holds controls for keeping the
 * app in front, the operation mode, language, image conversion, scheduled reboot and version
 * display. Most toggles update a view model state value and write the same value through
 * YsDataManager at once. Dialogs are declared after the list inside one Box, each shown while its
 * state flag is set, and the operation mode change runs through a menu, a password dialog and a
 * confirmation dialog in that order.
 */
package com.ys.background.compose2.androidsystem2

import androidx.compose.ui.text.font.FontWeight
import android.content.Context
import android.content.Intent
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import androidx.navigation.compose.currentBackStackEntryAsState
import com.ys.background.compose2.basicInfosetting.comm.LayoutTitleButton2
import com.ys.background.compose2.basicInfosetting.comm.LayoutTitleDialog2
import com.ys.background.compose2.basicInfosetting.comm.LayoutTitleSwitch2
import com.ys.background.compose2.dialog.PassWordDialog
import com.ys.background.compose2.dialog.TipMsgHelpDialog2
import com.ys.background.dialog.ConfigRestoreTipDialog
import com.ys.background.dialog.SelectTimePeriodDialog
import com.ys.background.dialog.TimerTipDialog
import com.ys.background.multiLangUtils.LangUtils
import com.ys.background.viewmodel.AndroidSystemViewModel
import com.ys.compose.base.BaseText
import com.ys.compose.base.LoadingDialog
import com.ys.compose.base.composeClick
import com.ys.db.bean.AndroidSystemTitleBean
import com.ys.db.bean.DateSlotBean
import com.ys.languagelibrary.LanguageActivity
import com.ys.service.config.YsDataManager
import com.ys.ui.DesignAdapter
import com.ys.ui.dp

/**
 * Builds the page and owns the dialogs that the view model raises through its flags. The default
 * view model is created inside remember, so one instance lives as long as this composable stays in
 * the composition, unless the caller passes its own.
 */
@Composable
fun ComposeAndroidSystem2(
    navController: NavController, model: AndroidSystemViewModel = remember { AndroidSystemViewModel() }
) {
    // The cached strings map is collected as lifecycle-aware State and passed on as that State,
    // not as a map. Every label below hands it to LangUtils.localizedStr with a string key and a
    // fallback resource id, so labels recompose when the map changes.
    val cachedStringsMap = model.cachedSystemStringsMap.collectAsStateWithLifecycle()
    val closeStr = LangUtils.localizedStr(cachedStringsMap,"bg_android_system_close", com.ys.res.R.string.close)
    val confirmStr = LangUtils.localizedStr(cachedStringsMap,"bg_android_system_confirm", com.ys.res.R.string.confirm)
    val cancelStr = LangUtils.localizedStr(cachedStringsMap,"bg_android_system_cancel", com.ys.res.R.string.cancel)

    // Only the holder is taken here; its value is read inside the list item below, so that item is
    // the part that recomposes when the view model replaces the list.
    val datas = model.datas
    val context = LocalContext.current
    val designAdapter = DesignAdapter.LocalDesignAdapter.current

    // Inside a Box, children declared later are drawn on top of earlier ones, so each dialog below
    // overlays the scrolling list.
    Box(contentAlignment = Alignment.TopStart) {

        LazyColumn {
            item {//功能模块
                Column(
                    modifier = Modifier
                        .padding(
                            start = 12.dp(designAdapter),
                            end = 12.dp(designAdapter),
                            bottom = 12.dp(designAdapter)
                        )
                        .background(
                            color = colorResource(com.ys.res.R.color.white), shape = RoundedCornerShape(6.dp(designAdapter))
                        )
                        .padding(12.dp(designAdapter), 12.dp(designAdapter))
                ) {
                    // One ItemSystem row is drawn per bean, in list order; an empty list leaves a
                    // white card holding only its padding.
                    datas.value.forEach { bean ->
                        ItemSystem(
                            bean, model
                        )
                    }
                }
            }
            item {//更多设置
                BottomBar(
                    navController,
                    context,
                    cachedStringsMap,
                    model
                ) {
                    // A stored reboot time of zero or less becomes an empty string, otherwise its
                    // decimal text; for example 3 gives "3" and 0 gives "".
                    model.rebootTime.value = YsDataManager.getRebootTime().let { if (it > 0) it.toString() else "" }
                }
            }
        }

        //帮助提示
        if (model.isShowHelp.value != 0) {
            // Shown while isShowHelp holds any nonzero value; cancelling resets it to 0. The text
            // and the tip list come from the view model's helpContent and filesList rather than
            // from this screen.
            TipMsgHelpDialog2(
                title = LangUtils.localizedStr(cachedStringsMap,"bg_android_function_description", com.ys.res.R.string.function_description),
                content = model.helpContent.value,
                tipList = model.filesList,
                onCancel = { model.isShowHelp.value = 0 },
                confirmText = confirmStr)
        }
        //加载动画
        if (model.isShowLoading.value) {
            // No dismiss callback is given here, so the loading overlay stays until the view model
            // sets isShowLoading back to false.
            LoadingDialog(
                loadTip = LangUtils.localizedStr(cachedStringsMap,"bg_android_system_loading", com.ys.res.R.string.loading)
            )
        }
        //APP保留前台提示
        if (model.showAppKeepTip.value) {
            // This is the second step of switching off keep-in-front: BottomBar only raises
            // showAppKeepTip. Confirming clears the flag and the switch state and persists false;
            // cancelling only hides the tip, so appKeepFront stays true and the switch stays on.
            TimerTipDialog(
                tipContent = LangUtils.localizedStr(cachedStringsMap,"bg_android_tip_keep_front", com.ys.res.R.string.bg_tip_keep_front),
                onConfrim = {
                    model.showAppKeepTip.value = false
                    model.appKeepFront.value = false
                    //保存
                    YsDataManager.setAppForeground(false)
                },
                onCancel = { model.showAppKeepTip.value = false })
        }

        if (model.isShowRestore.value) {
            // The restore dialog is hidden first, then clearDefaultData runs with the current
            // context; closing only hides it and changes nothing.
            ConfigRestoreTipDialog(
                onLogin = {
                    model.isShowRestore.value = false
                    model.clearDefaultData(context)

                }, onClose = {
                    model.isShowRestore.value = false
                })
        }

        // Confirming closes the dialog and then asks the view model to delete the advert files;
        // cancelling just closes it.
        if (model.showDeleteDialog.value) {
            TimerTipDialog(
                tipContent = LangUtils.localizedStr(cachedStringsMap,"bg_android_system_advert_all_delete_tip", com.ys.res.R.string.bg_android_tip_delet_confirm),
                onConfrim = {
                    model.showDeleteDialog.value = false
                    model.deleteAdvertFile(context)
                },
                onCancel = { model.showDeleteDialog.value = false })
        }
    }
}

/**
 * Draws one bordered function row: tapping the title sends the bean's id to onItemClick, and
 * tapping the help icon, when shown, sends the same id to onHelpClick.
 */
@Composable
fun ItemSystem(
    titleBean: AndroidSystemTitleBean, viewModel: AndroidSystemViewModel
) {
    val context = LocalContext.current
    val designAdapter = DesignAdapter.LocalDesignAdapter.current
    Row(
        modifier = Modifier
            .padding(start = 6.dp(designAdapter), bottom = 12.dp(designAdapter))
            .border(
                width = 0.3f.dp(designAdapter),
                color = colorResource(com.ys.res.R.color.background_bg_stock_text),
                shape = RoundedCornerShape(6.dp(designAdapter))
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        val title = titleBean.title
        // The title takes weight 1f, so it fills the row width left over after the help icon or
        // the spacer on its right.
        BaseText(
            text = title,
            fontSize = 11f, weight = FontWeight.Normal,
            align = TextAlign.Center, 
            modifier = Modifier
                .height(36.dp(designAdapter))
                .wrapContentHeight(Alignment.CenterVertically)
                .clickable(onClick = composeClick {
                    // Clicks pass through composeClick, and the view model receives the context
                    // together with the item id, so it can act on the item with the current
                    // context.
                    viewModel.onItemClick(context, titleBean.id)
                })
                .fillMaxWidth()
                .weight(1f)
        )

        // isShowHelp is compared with true, so both null and false draw an 8 dp spacer instead of
        // the help icon.
        if (titleBean.isShowHelp == true) {
            Image(
                painter = painterResource(com.ys.res.R.drawable.ic_help),
                contentDescription = "",
                modifier = Modifier
                    .size(12.dp(designAdapter))
                    .clickable(onClick = composeClick {
                        viewModel.onHelpClick(titleBean.id)
                    })
                    .align(Alignment.Top)
                    .padding(top = 1.dp(designAdapter), end = 1.dp(designAdapter))
            )
        } else {
            Spacer(
                modifier = Modifier
                    .size(8.dp(designAdapter))
            )
        }
    }
}


/**
 * Builds the settings card below the function list. Each switch reads its checked value from the
 * view model and writes back in its callback, so the switch only moves when that state changes.
 */
@Composable
fun BottomBar(
    navController: NavController,
    context: Context,
    cachedStringsMap: State<Map<String, String>>,
    viewModel: AndroidSystemViewModel, onInit: () -> Unit
) {
    val designAdapter = DesignAdapter.LocalDesignAdapter.current

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = Modifier
            .padding(
                start = 12.dp(designAdapter),
                bottom = 23.dp(designAdapter),
                end = 12.dp(designAdapter)
            )
            .wrapContentHeight()
            .fillMaxWidth()
            .background(
                color = colorResource(com.ys.res.R.color.white),
                shape = RoundedCornerShape(6.dp(designAdapter))
            )
            .padding(
                top = 8.dp(designAdapter),
                start = 12.dp(designAdapter),
                end = 12.dp(designAdapter),
                bottom = 12.dp(designAdapter)
            )
    ) {
        //保留前台
        LayoutTitleSwitch2(
            title = LangUtils.localizedStr(cachedStringsMap,"bg_android_system_title_keep_font", com.ys.res.R.string.bg_android_title_keep_font),
            checked = viewModel.appKeepFront.value,
            titleColor = com.ys.res.R.color.background_bg_text_child,
            titleSize = 11f,
            bold = false,
            onCheckedChange = {
                if (it) {
                    // Switching on takes effect at once: the state is set and the value is
                    // persisted, with no confirmation.
                    viewModel.appKeepFront.value = it
                    //保存
                    YsDataManager.setAppForeground(it)
                } else {
                    // Switching off leaves appKeepFront untouched and only raises the tip; the
                    // page's TimerTipDialog makes the change on confirm, so the switch keeps
                    // showing on until then.
                    viewModel.showAppKeepTip.value = true
                }
            }
        )

        Spacer(modifier = Modifier.height(12.dp(designAdapter)))
        //联机脱机
        ComposeDropdownMenu(navController, cachedStringsMap, model = viewModel)

        Spacer(modifier = Modifier.height(12.dp(designAdapter)))
        //输出语言
        LayoutTitleButton2(
            title = LangUtils.localizedStr(cachedStringsMap,"bg_android_system_language", com.ys.res.R.string.bg_android_title_language),
            topPadding = 0f,
            textColor = com.ys.res.R.color.background_bg_text_child,
            titleSize = 11f,
            button = LangUtils.localizedStr(cachedStringsMap,"bg_android_system_setting", com.ys.res.R.string.setting),
            onClick = {
                //点击语言时去切换
                context.startActivity(Intent(context, LanguageActivity::class.java))
            },
        )
        Spacer(modifier = Modifier.height(12.dp(designAdapter)))
        //输出图像转换
        LayoutTitleSwitch2(
            title = LangUtils.localizedStr(cachedStringsMap,"bg_android_system_title_convert", com.ys.res.R.string.bg_android_title_convert),
            checked = viewModel.isDoorOpenBg.value,
            titleColor = com.ys.res.R.color.background_bg_text_child,
            bold = false,
            onCheckedChange = {
                viewModel.isDoorOpenBg.value = it
                //保存
                YsDataManager.setDoorOpenBg(it)
            }
        )
        Spacer(modifier = Modifier.height(12.dp(designAdapter)))
        //定时重启
        val isShowDialog = remember {
            // The reboot picker's visibility is local to this card, remembered across
            // recompositions but not kept in the view model.
            mutableStateOf(false)
        }
        // The row shows the current rebootTime text, and its callback copies whatever boolean it
        // reports into isShowDialog to open or close the picker.
        LayoutTitleDialog2(
            title =LangUtils.localizedStr(cachedStringsMap,"bg_android_system_title_reboot", com.ys.res.R.string.bg_android_title_reboot),
            text = viewModel.rebootTime.value,
            titleSize = 11f,
            titleColor = com.ys.res.R.color.background_bg_text_child,
            onShowDialog = {
                isShowDialog.value = it
            })
        Spacer(modifier = Modifier.height(12.dp(designAdapter)))
        //显示版本
        LayoutTitleSwitch2(
            title = LangUtils.localizedStr(cachedStringsMap,"bg_android_system_title_version", com.ys.res.R.string.bg_android_title_version),
            checked = viewModel.isShowVersion.value,
            titleColor = com.ys.res.R.color.background_bg_text_child,
            titleSize = 11f,
            bold = false,
            onCheckedChange = {
                viewModel.isShowVersion.value = it
                //保存
                YsDataManager.setShowVersion(it)
            }
        )

        if (isShowDialog.value) {
            // The picker starts from the current rebootTime; the first lambda handles a chosen
            // value and the second handles cancel.
            SelectTimePeriodDialog(
                selectTime = viewModel.rebootTime.value,
                {
                    // A null choice is stored as an empty string, so rebootTime always holds a
                    // String; choosing "3" stores "3".
                    viewModel.rebootTime.value = when (it) {
                        null -> {
                            ""
                        }

                        else -> {
                            it
                        }
                    }
                    //保存
                    YsDataManager.setRebootTime(com.ys.tools.utils.ConvertUtils.stringConvertNumber(it))
                    // The picker closes only after the state and the persisted value are both
                    // updated; cancel below closes it and leaves both unchanged.
                    isShowDialog.value = false
                }, {
                    isShowDialog.value = false
                }, cachedStringsMap =  cachedStringsMap
            )

        }
    }
}

/**
 * Shows the current operation mode and a menu of the view model's mode labels. Picking an entry
 * other than the current one asks for the password, then for confirmation, and only the
 * confirmation step changes the mode, persists it and may navigate.
 */
@Composable
private fun ComposeDropdownMenu(
    controller: NavController,
    state: State<Map<String, String>>,
    model: AndroidSystemViewModel
) {
    // The back stack entry is observed as State, so the route read later in the confirm callback
    // is the one current at that moment.
    val navBackStackEntry = controller.currentBackStackEntryAsState()
    //定义一个变量，需要弹出
    val isExpanded = remember {
        mutableStateOf(false)
    }
    //密码输入框
    val isShowPassDialog = remember {
        mutableStateOf(false)
    }
    //帮助提示
    val isShowMsgDialog = remember {
        mutableStateOf(false)
    }
    //联机脱机提示
    val isShowEdit = remember {
        // These flags are remembered only in this composable; a mode change moves from isExpanded
        // to isShowPassDialog to isShowEdit, each step clearing the previous flag.
        mutableStateOf(false)
    }

    val confirm = LangUtils.localizedStr(state,"bg_android_system_confirm", com.ys.res.R.string.confirm)
    val close = LangUtils.localizedStr(state,"bg_android_system_close", com.ys.res.R.string.close)
    val cancel = LangUtils.localizedStr(state,"bg_android_system_cancel", com.ys.res.R.string.cancel)

    val designAdapter = DesignAdapter.LocalDesignAdapter.current

    // This holds the measured column width in pixels, starting at 10 until the first layout pass;
    // it is converted to dp with the screen density, so the menu matches the column.
    val textWidth = remember {
        mutableIntStateOf(10)
    }
    val currentMode = remember {
        // Holds the label of the mode shown in the selector; it is rewritten during every
        // composition of the selector row and compared with the menu entries to place the check
        // mark.
        mutableStateOf("")
    }

    // onSizeChanged reports the full column width in pixels whenever it changes, which is what
    // textWidth receives.
    Column(
        verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start,
        modifier = Modifier
            .fillMaxWidth()
            .onSizeChanged { size ->
                textWidth.intValue = (size.width)
            }
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            BaseText(
                text = LangUtils.localizedStr(state,"bg_android_system_title_operation_mode", com.ys.res.R.string.bg_operation_mode),
                color = colorResource(com.ys.res.R.color.background_bg_text_child),
                fontSize = 11f)
            Image(painter = painterResource(id = com.ys.res.R.drawable.ic_help), contentDescription = "",
                modifier = Modifier
                    .padding(start = 5.dp(designAdapter))
                    .size(12.dp(designAdapter))
                    .clickable(onClick = composeClick {
                        //帮助
                        isShowMsgDialog.value = true
                    }))
        }

        Spacer(modifier = Modifier.height(4.dp(designAdapter)))

        // The whole bordered row opens the menu; clicking while it is already open sets the flag
        // to true again and changes nothing.
        Row(verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier
                .fillMaxWidth()
                .clickable {
                    isExpanded.value = true
                }
                .border(
                    width = 0.3f.dp(designAdapter),
                    color = colorResource(com.ys.res.R.color.background_bg_strock_height),
                    shape = RoundedCornerShape(4.dp(designAdapter))
                )
                .padding(horizontal = 10.dp(designAdapter))) {
            // The stored machine mode is clamped to 0..1, so 5 becomes 1 and -1 becomes 0; 0 picks
            // the online label key and every other value picks the offline one.
            val model1=YsDataManager.getMachineMode().coerceIn(0, 1)

            val (txt, resID) = when (model1) {
                0 -> {
                    "bg_android_system_operation_mode_online" to com.ys.res.R.string.bg_online
                }

                else -> {
                    "bg_android_system_operation_mode_offline" to com.ys.res.R.string.bg_offline
                }
            }

            // With an empty mode list the label comes from the stored mode alone. Otherwise
            // machineOnline is used as an index into the list, and an empty or missing entry falls
            // back to the stored-mode label.
            val currManager = if (model.machineModeList.isEmpty()) {
                LangUtils.localizedStr(state,txt, resID)
            } else {
                // The empty-list branch above matters here: with an empty list lastIndex is -1,
                // and coerceIn(0, -1) would throw. With two entries, machineOnline 4 is clamped to
                // index 1.
                val machineMode = model.machineOnline.intValue.coerceIn(0, model.machineModeList.lastIndex)
                model.machineModeList.getOrNull(machineMode) ?.ifEmpty { LangUtils.localizedStr(state,txt, resID) } ?: LangUtils.localizedStr(state,txt, resID)

            }
            // Writing the label here keeps the menu's check mark matched to the text shown in the
            // selector.
            currentMode.value = currManager

            BaseText(
                modifier = Modifier.padding(top = 8.dp(designAdapter), bottom = 8.dp(designAdapter)),
                text = currManager, color = colorResource(com.ys.res.R.color.background_bg_text_child),
                fontSize = 11f, align = TextAlign.Left)
            Spacer(modifier = Modifier.weight(1f))
            // The arrow points up while the menu is open and down while it is closed.
            Image(
                painter = painterResource(
                    id =
                    when (isExpanded.value) {
                        true -> {
                            com.ys.res.R.mipmap.ic_background_login_up
                        }

                        false -> {
                            com.ys.res.R.mipmap.ic_background_login_down
                        }
                    }
                ), contentDescription = "", modifier = Modifier.size(10.dp(designAdapter))
            )

        }

        if (isExpanded.value) {
            // The menu is only composed while expanded. Its width is the measured pixel width
            // divided by density, so 720 px at density 2 gives 360 dp.
            DropdownMenu(
                expanded = isExpanded.value, onDismissRequest = { isExpanded.value = false },
                modifier = Modifier
                    .width(with(LocalDensity.current) { textWidth.intValue.toDp() })
                    .background(colorResource(com.ys.res.R.color.white))
            ) {
                // Each label becomes one menu item keyed by its index. An empty label ignores the
                // click and leaves the menu open, and the index is compared with machineOnline to
                // decide whether the password step starts.
                model.machineModeList.forEachIndexed { index, mode ->
                    DropdownMenuItem(text = {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            // The machine model icon marks the entry at machineOnline's index;
                            // other entries get a same-weight spacer so their text lines up.
                            if (model.machineOnline.intValue == index) {
                                Image(painter = painterResource(id = com.ys.res.R.drawable.ic_machine_model), contentDescription = "",
                                    modifier = Modifier
                                        .weight(1f)
                                        .size(30.dp(designAdapter))
                                        .padding(
                                            start = 20.dp(designAdapter),
                                            top = 6.dp(designAdapter)
                                        )
                                )
                            } else {
                                Spacer(modifier = Modifier.weight(1f))
                            }
                            Row(verticalAlignment = Alignment.CenterVertically) {
                                BaseText(
                                    text = mode,
                                    color = colorResource(com.ys.res.R.color.background_bg_text_child),
                                    fontSize = 11f, 
                                    align = TextAlign.Left, modifier = Modifier
                                        .weight(7f)
                                        .height(30.dp(designAdapter))
                                )
                                // The check mark is matched by text against currentMode, so if two
                                // entries share a label, both are marked.
                                if (mode == currentMode.value) {
                                    Image(painter = painterResource(id = com.ys.res.R.drawable.ic_compose_select),
                                        contentDescription = "", modifier = Modifier
                                            .weight(3f)
                                            .width(30.dp(designAdapter))
                                            .padding(
                                                start = 10.dp(designAdapter),
                                                bottom = 10.dp(designAdapter),
                                                top = 7.dp(designAdapter)
                                            ), contentScale = ContentScale.FillWidth
                                    )
                                } else {
                                    Spacer(modifier = Modifier.weight(3f))
                                }

                            }
                        }
                    }, onClick = {
                        if (mode.isNotEmpty()) {
                            //切换模式前先输入密码
                            isShowPassDialog.value = index != model.machineOnline.intValue
                            // Only an entry other than the current one opens the password dialog;
                            // with the two modes, the confirm dialog's toggle then applies the
                            // chosen one. Picking the current mode just closes the menu.
                            isExpanded.value = false
                        }
                    })
                }
            }
        }
    }
    //密码输入框
    if (isShowPassDialog.value) {
        // The stored login password and an error text are handed to the dialog with a numeric
        // password keyboard. Its confirm callback opens the mode confirmation and closes this
        // dialog.
        PassWordDialog(
            confirmText = confirm,
            cancelText = cancel,
            inputTip = LangUtils.localizedStr(state,"bg_android_system_input_manager_pwd", com.ys.res.R.string.bg_android_system_input_manager_pwd),
            passwordError = LangUtils.localizedStr(state,"bg_android_system_password_error", com.ys.res.R.string.bg_manager_login_error),
            onConfirm = {
                isShowEdit.value = true
                isShowPassDialog.value = false
            },
            {
                // Cancelling closes the password dialog; the machine mode and the menu stay as
                // they were.
                isShowPassDialog.value = false
            },
            YsDataManager.getLoginPassword(),
            LangUtils.localizedStr(state,"bg_android_system_input_manager_pwd", com.ys.res.R.string.bg_android_system_input_manager_pwd),
            KeyboardType.NumberPassword
        )
    }
    if (isShowEdit.value) {
        // The message describes the mode being switched to: while machineOnline is 0 the offline
        // tip is shown, since confirming moves to 1.
        val msgStr = when (model.machineOnline.intValue) {
            0 -> {
                LangUtils.localizedStr(state,"bg_android_system_tip_offline", com.ys.res.R.string.bg_android_tip_offline)

            }

            else -> {
                LangUtils.localizedStr(state,"bg_android_system_tip_online", com.ys.res.R.string.bg_android_tip_online)
            }
        }

        // Confirming flips machineOnline between 0 and 1. After either branch the new value is
        // persisted through setMachineMode, the dialog closes and the view model's slot data is
        // reset.
        TimerTipDialog(
            tipContent = msgStr,
            onConfrim = {
                if (model.machineOnline.intValue == 0) {
                    // Going from 0 to 1 turns off online payment and clears the stored market
                    // info.
                    model.machineOnline.intValue = 1
                    //切换到脱机模式，关闭在线支付
                    YsDataManager.setOnLinePayEnabled(false)
                    //清空行情配置
                    YsDataManager.setMarketInfo("")
                } else {
                    // Going from 1 to 0 first calls reportTemperatureHighLock on the view model,
                    // then decides whether to open the login screen.
                    model.machineOnline.intValue = 0
                    model.reportTemperatureHighLock()
                    //分配状态为1时不跳转登录页
                    val equalPage = YsDataManager.getAllocationStatus() == 1
                    //判断是否是登录页面
                    val destination =  navBackStackEntry.value?.destination?.route
                    // Navigation to "BkgLoginScreen" is skipped when the allocation status is 1 or
                    // that route is already current. Otherwise, popUpTo with inclusive removes the
                    // current destination from the back stack as the login screen opens.
                    if (!equalPage && "BkgLoginScreen" != destination) {
                        controller.navigate("BkgLoginScreen") {
                            popUpTo(destination.toString()) { inclusive = true }
                        }
                    }
                }
                YsDataManager.setMachineMode(model.machineOnline.intValue)
                isShowEdit.value = false
                model.resetSlotData()
            },
            onCancel = {
                isShowEdit.value = false
            })
    }
    //帮助
    if (isShowMsgDialog.value) {
        // The operation mode help uses fixed text and no tip list, and closing it only clears its
        // local flag.
        TipMsgHelpDialog2(
            title = LangUtils.localizedStr(state,"bg_android_function_description", com.ys.res.R.string.function_description),
            content = LangUtils.localizedStr(state,"bg_android_system_operation_mode_tip", com.ys.res.R.string.bg_operation_mode_tip) ,
            tipList = null,
            onCancel = { isShowMsgDialog.value = false }, confirmText = confirm)
    }
}

/**
 * Reusable dropdown that lists DateSlotBean entries by their time text. The shown text comes from
 * the caller and is not updated here, so a selection only reaches the caller through
 * objectSelected, after which the menu closes.
 */
@Composable
fun DateDropdownMenu(
    modifier: Modifier = Modifier,
    title: String,
    fontSizeTitle: Float = 11f,
    textColorTitle: Int = com.ys.res.R.color.background_bg_text_child,
    text: String,
    fontSizeString: Float = 11f,
    stringColor: Int = com.ys.res.R.color.background_bg_text,
    top: Float = 0f,
    start: Float = 0f,
    objectList: List<DateSlotBean>,
    objectSelected: (DateSlotBean) -> Unit
) {
    //定义一个变量，需要弹出
    val isExpanded = remember {
        mutableStateOf(false)
    }
    //定义一个变量接受宽度
    val textWidth = remember {
        // Same width measurement as the mode menu: the pixel width starts at 10 until the column
        // is laid out, and it sizes the dropdown.
        mutableIntStateOf(10)
    }
    val designAdapter = DesignAdapter.LocalDesignAdapter.current
    //Layout时，标题样式
    //  标题和根布局里面的二级弹框
    Column(
        verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start,
        modifier = modifier
            .fillMaxWidth()
            .padding(start = start.dp(designAdapter), top = top.dp(designAdapter),)
            .onSizeChanged { size ->
                textWidth.intValue = (size.width)
            }
    ) {
        // The title uses the caller's color resource id and font size, which default to 11 and the
        // child text color.
        BaseText(
            text = title, color = colorResource(textColorTitle),
            fontSize = fontSizeTitle)
        // Unlike the mode selector, the bordered row below toggles the menu, so a second tap
        // closes it.
        Spacer(modifier = Modifier.height(12.dp(designAdapter)))
        //二级弹框
        Row(verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier
                .fillMaxWidth()
                .height(28.dp(designAdapter))
                .border(
                    width = 0.3f.dp(designAdapter),
                    color = colorResource(com.ys.res.R.color.background_bg_strock_height),
                    shape = RoundedCornerShape(4.dp(designAdapter))
                )
                .clickable { isExpanded.value = !isExpanded.value }
                .padding(start = 9.5f.dp(designAdapter), end = 10.5f.dp(designAdapter))) {
            BaseText(
                text = text, color = colorResource(stringColor),
                fontSize = fontSizeString)
            Spacer(modifier = Modifier.weight(1f))
            Image(
                painter = painterResource(
                    id =
                    when (isExpanded.value) {
                        true -> {
                            com.ys.res.R.mipmap.ic_background_login_up
                        }

                        false -> {
                            com.ys.res.R.mipmap.ic_background_login_down
                        }
                    }
                ), contentDescription = "", modifier = Modifier.size(10.dp(designAdapter))
            )

        }

        // This menu is always composed and shown through expanded; its height is fixed at 100
        // design units and its width follows the measured column.
        DropdownMenu(
            expanded = isExpanded.value,
            onDismissRequest = { isExpanded.value = false },
            modifier = Modifier
                .width(with(LocalDensity.current) { textWidth.intValue.toDp() })
                .height(100.dp(designAdapter))
                .background(Color.White)
        ) {
            // The index is ignored. Each item shows the bean's time with a date icon, and clicking
            // one passes that bean to objectSelected and closes the menu.
            objectList.forEachIndexed { _, mode ->
                DropdownMenuItem(text = {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Row(
                            verticalAlignment = Alignment.CenterVertically,
                            modifier = Modifier.padding(start = 10.dp(designAdapter))
                        ) {
                            BaseText(

                                text = mode.time,
                                color = colorResource(com.ys.res.R.color.background_bg_text_child),
                                fontSize = 11f,
                                align = TextAlign.Left,
                                modifier = Modifier.weight(1f)
                            )

                            Image(
                                painter = painterResource(id = com.ys.res.R.mipmap.date_icon),
                                contentDescription = "",
                                modifier = Modifier
                                    .weight(1f)
                                    .padding(start = 10.dp(designAdapter)),
                                contentScale = ContentScale.FillWidth
                            )
                        } }
                }, onClick = {
                    objectSelected(mode)
                    isExpanded.value = false
                })
            }
        }
    }
}
