package com.ys.background.compose2.slotmanager

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandHorizontally
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkHorizontally
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.ys.background.compose2.basicInfosetting.comm.CommGradientButton2
import com.ys.background.compose2.dialog.ExportPathSelectDialog
import com.ys.background.compose2.dialog.TipMsgHelpDialog2
import com.ys.background.multiLangUtils.LangUtils
import com.ys.background.viewmodel.YsBkgHomeViewModel
import com.ys.compose.base.LoadingDialog
import com.ys.compose.skeleton.shimmer
import com.ys.compose.widget.ShimmerText
import com.ys.res.R
import com.ys.service.config.YsDataManager
import com.ys.tools.utils.YsUITools
import com.ys.ui.DesignAdapter
import com.ys.ui.dp
import com.ys.ui.sp
import kotlin.math.max

private const val TAG: String = "SlotManager2"

// ========== 主组件 ==========
@Composable
fun SlotManager2(
    model: SlotManagerViewModel2 = viewModel()
) {
    val context = LocalContext.current
    val designAdapter = DesignAdapter.LocalDesignAdapter.current
    val model5: YsBkgHomeViewModel = viewModel()
    val cachedStringsMap = model.cachedStringsMap.collectAsStateWithLifecycle()
    val isDataLoaded = model.isDataLoaded.collectAsStateWithLifecycle()
    val isShowLoading = model.isShowLoading.collectAsStateWithLifecycle()
    val showTipDialog = model.showTipDialog.collectAsStateWithLifecycle()
    val isLoadError = model.isLoadError.collectAsStateWithLifecycle()
    val showFaultDialog = model.showFaultDialog.collectAsStateWithLifecycle()
    val mLayerInfoList = model.mLayerInfoList.collectAsStateWithLifecycle()
    val layerCount = model.layerCount.collectAsStateWithLifecycle()
    val selectedStates = model.selectedStates.collectAsStateWithLifecycle()
    val mutableState = remember { mutableStateOf(false) }
    val eachLayerItemCount = remember { model.eachLayerItemCount }
    val eachLayerDialogList = remember { model.eachLayerDialogList }
    val showAddCargoLanesDialog = remember { mutableStateOf(false) }
    val layerSelectedStates = model.layerSelectedStates.collectAsStateWithLifecycle()
    val isSplit = model.isSplit.collectAsStateWithLifecycle()
    val isNullMerge = model.isNullMerge.collectAsStateWithLifecycle()
    val oneClickMergeState =
        model.oneClickMergeState.collectAsStateWithLifecycle()
    val splitState = model.splitState.collectAsStateWithLifecycle()
    val isSlotSettingMode = model.isSlotSettingMode.collectAsStateWithLifecycle()
    // Seeded once from the setting mode at first composition and not re-keyed, so later changes to
    // isSlotSettingMode do not update it.
    val showOperationRow = remember { mutableStateOf(!isSlotSettingMode.value) }

    val showDeleteCargoLanesDialog = remember { mutableStateOf(false) }
    val setCargoLanesLoading = model.setCargoLanesLoading.collectAsStateWithLifecycle()
    val saveSettingState = model.saveSetting.collectAsStateWithLifecycle()
    val scope = rememberCoroutineScope()

    // 加载状态
    val isRebootLoadingState = model.isRebootLoading.collectAsStateWithLifecycle()

    val showExportDialog = remember { mutableStateOf(false) }
    // Keyed on Unit so initialize runs once when this screen enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        model.initialize()
    }

    // Keyed on Unit, so the dispose closure built from the model runs once when the screen leaves
    // composition.
    DisposableEffect(Unit) {
        SlotManager2SlotManager2LambdaInlinedOnDisposeClosure36x1(model)
    }

    // Several loading dialogs can be true at once; each is checked on its own, so overlapping
    // flags stack dialogs rather than replace one another.
    if (model.showImportExportDialog.value) LoadingDialog(
        msg = LangUtils.localizedStr(
            cachedStringsMap,
            "bg_slot_manager_loading",
            R.string.loading
        )
    )
    // 全屏加载对话框
    if (setCargoLanesLoading.value) LoadingDialog(
        msg = "${
            LangUtils.localizedStr(
                cachedStringsMap,
                "bg_slot_manager_setting",
                R.string.bg_cargo_lane_setting
            )
        }..."
    )
    // Same message as the lane setting dialog above, but driven by the save flag so saving and
    // lane changes show the same wait text.
    if (saveSettingState.value) LoadingDialog(
        msg = "${
            LangUtils.localizedStr(
                cachedStringsMap,
                "bg_slot_manager_setting",
                R.string.bg_cargo_lane_setting
            )
        }..."
    )

    // 重启确认对话框
    if (isRebootLoadingState.value) {
        // Cancelling only clears the reboot loading flag; confirming hands off to rebootAction
        // with the screen's coroutine scope, so work started there is cancelled if the screen
        // leaves composition.
        SlotManagerTipDialog2(
            confirmTitle = LangUtils.localizedStr(
                cachedStringsMap,
                "bg_slot_manager_whether_restart_device",
                R.string.bg_whether_restart_device
            ), // 是否重启设备
            cancelText = LangUtils.localizedStr(
                cachedStringsMap,
                "bg_slot_manager_no_reboot_immediately",
                R.string.bg_no_reboot_immediately
            ), // 不立即重启
            confirmText = LangUtils.localizedStr(
                cachedStringsMap,
                "bg_slot_manager_reboot_immediately",
                R.string.bg_reboot_immediately
            ), // 立即重启
            backTxT = LangUtils.localizedStr(
                cachedStringsMap,
                "bg_slot_manager_back",
                R.string.back
            ), // 返回

            onCancel = {
                model.setRebootLoading(false)
            },
            onConfirm = {
                rebootAction(
                    model = model,
                    scope = scope,
                    context = context
                )
            }
        )
    }

    // 提示弹窗
    if (showTipDialog.value)
        // Dismissal only clears the tip flag in the model; the dialog reappears whenever that flag
        // is set again.
        SlotManagerKnowTipDialog(
            LangUtils.localizedStr(
                cachedStringsMap,
                "bg_slot_manager_cargo_lanes_data_effect",
                R.string.bg_cargo_lanes_data_effect
            ), confirmText = LangUtils.localizedStr(
                cachedStringsMap,
                "bg_slot_manager_i_know",
                R.string.bg_i_know
            ),
            onDismiss = {
                model.setShowTipDialog(false)
            },
        )

    if (showFaultDialog.value)
        // The cancel callback is empty, so this dialog can only be acted on through confirm, which
        // goes to faultConfirm with both view models.
        TipMsgHelpDialog2(
            title = "", msg = LangUtils.localizedStr(
                cachedStringsMap,
                "bg_slot_manager_clear_machine_malfunction_before_setting_cargo_lane",
                R.string.bg_clear_machine_malfunction_before_setting_cargo_lane
            ), onCancel = {},
            onConfirm = {
                faultConfirm(model, model5)
            }, confirmText = LangUtils.localizedStr(
                cachedStringsMap,
                "bg_slot_manager_i_know",
                R.string.bg_web_setting_explain_confirm
            ),

            )


    // 主内容
    Column(
        modifier = Modifier
            .padding(dp(10f, designAdapter)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        // 工具栏
        ToolsBar(
            isOneClickMerge = oneClickMergeState.value,
            isSplitState = splitState.value,
            onAutoMerge = { model.autoMerge(false) },
            onSplitMerge = { model.splitMerge() },
            onAddCargo = { showAddCargoLanesDialog.value = true },
            onDeleteCargo = { showDeleteCargoLanesDialog.value = true },
            onImportCargo = {
                if (YsDataManager.getMachineMode() == 0) {
                    // Machine mode 0 blocks the in-app lane import and shows a tip instead; any
                    // other mode imports with the cached string map for messages.
                    YsUITools.showText(
                        context,
                        LangUtils.localizedStr(
                            cachedStringsMap,
                            "bg_slot_manager_tip",
                            R.string.please_on_the_mobile_phone
                        )
                    )
                } else {
                    model.cargoLaneImport(context, cachedStringsMap)
                }
            },
            onExportCargo = { showExportDialog.value = true },
            onImportFromFile = { handleImportClick(model, context) },
            onColumnWidthChanged = { dp -> model.updateColumnWidth(dp) },
            designAdapter = designAdapter,
            cachedStringsMap = cachedStringsMap
        )

        Spacer(modifier = Modifier.height(dp(10f, designAdapter)))

        // Entering setting mode uses 300 ms for both sides; leaving it brings the operation row in
        // over 600 ms while the setting row leaves in 300 ms, so the outgoing row is gone before
        // the incoming one finishes.
        AnimatedContent(
            targetState = isSlotSettingMode.value,
            transitionSpec = {
                if (targetState) {
                    // 进入设置模式：从右侧展开，向左侧收起
                    (fadeIn(
                        tween(300)
                    ) + expandHorizontally(expandFrom = Alignment.End)
                            ).togetherWith(
                                fadeOut(
                                    tween(300)
                                ) + shrinkHorizontally(shrinkTowards = Alignment.Start)
                            )
                } else {
                    // 退出设置模式：从左侧展开，向右侧收起
                    (fadeIn(
                        animationSpec = tween(600)
                    ) + expandHorizontally(
                        animationSpec = tween(600),
                        expandFrom = Alignment.Start
                    ))
                        .togetherWith(
                            fadeOut(
                                animationSpec = tween(300)
                            ) + shrinkHorizontally(
                                animationSpec = tween(300),
                                shrinkTowards = Alignment.End
                            )
                        )
                }
            }
        ) { targetState ->
            if (targetState) {
                // 显示设置模式行
                CargoLaneModeSettingRow(
                    onSpring = {
                        if (model.isSpringSelectSize()) YsUITools.showText(
                            context,
                            LangUtils.localizedStr(
                                cachedStringsMap,
                                "bg_slot_manager_please_select_lane_modify_first",
                                R.string.bg_please_select_lane_modify_first
                            )
                        )
                        else model.setToSpringLane(context)
                    },
                    onBelt = {
                        if (model.isBeltSelectSize()) {
                            // The size check passing means the lane change is refused and a tip
                            // asks the user to select lanes first.
                            YsUITools.showText(
                                context,
                                LangUtils.localizedStr(
                                    cachedStringsMap,
                                    "bg_slot_manager_please_select_lane_modify_first",
                                    R.string.bg_please_select_lane_modify_first
                                )
                            )
                        } else {
                            // The print after the setter logs targetState, which inside this
                            // branch is always true.
                            model.setToBeltLane(context)
                            System.out.println("SlotManager2---->>>设置为皮带货道 $targetState")
                        }
                    },
                    onSelectAll = { isAllSelected ->
                        System.out.println("SlotManagerViewModel---->>>全选/取消全选 $isAllSelected")
                        model.setAllSelected(!isAllSelected)
                        model.selectAllSlotSettingMode(!isAllSelected)
                    },
                    onClear = {
                        model.resetAllSelectItemInLayer()
                        model.setSlotSettingMode(false)
                    },
                    designAdapter = designAdapter,
                    cachedStringsMap = cachedStringsMap
                )
            } else {
                // 显示操作行
                CargoLaneOperationRow(
                    onClick = {
                        System.out.println("SlotManager2---->>> 货道模式设置")
                        model.resetAllStatuses()
                        model.setSlotSettingMode(true)
                    },
                    designAdapter = designAdapter,
                    cachedStringsMap = cachedStringsMap
                )
            }
        }

        Spacer(modifier = Modifier.height(dp(10f, designAdapter)))

        // 内容区域
        val columnWidth = dp(36f, designAdapter)
        val columnPadding =
            dp(20f, designAdapter)

        // 计算项目宽度
        val maxItemsRowCount = model.maxItemsRowCount
        // Recomputed only when designAdapter or maxItemsRowCount changes; the derivedStateOf
        // inside still re-reads model.itemWidth so container width changes flow through without
        // re-remembering. A maxItemsRowCount of zero makes this a division by zero on a Dp, giving
        // an infinite or NaN width.
        val itemWidth = remember(designAdapter, maxItemsRowCount) {
            derivedStateOf {
                // 可用的总宽度 = 容器总宽度 - 列宽 - 内边距
                val availableWidth = model.itemWidth.value - columnWidth - columnPadding
                // 每个项目可用宽度 = 可用总宽度 / 每行项目数

                availableWidth / model.maxItemsRowCount
            }
        }

        val minItemWidth = dp(100f, designAdapter)  // 最小100dp
        val minColumnWidth = dp(150f, designAdapter)  // 最小列宽150dp

        // Keyed only on designAdapter because eachLayerItemCount is read inside derivedStateOf, so
        // layer item count changes still update the width. With 4 items and a 150 min column, 600
        // / 5 = 120, and max keeps it at or above the 100 minimum.
        val itemWidth2 = remember(designAdapter) {
            derivedStateOf {
                // 按每层货道数估算的总宽度
                val availableWidth =
                    eachLayerItemCount.intValue * minColumnWidth.value

                // Dividing by count plus one keeps a zero item count from dividing by zero; with
                // zero items the total is 0, so the result falls back to minItemWidth.
                max(
                    minItemWidth.value,
                    availableWidth.toFloat() / eachLayerItemCount.intValue.plus(1)
                )
            }
        }

        // Before data arrives, five placeholder layers are drawn so the shimmer skeleton has rows
        // to animate; after loading the real layer count is used, even if that is zero.
        val count = if (isDataLoaded.value) layerCount.value else 5
        // 货道列表
        LazyColumn(
            modifier = Modifier
                .padding(bottom = dp(5f, designAdapter))
                .weight(1f)
                .shimmer(!isDataLoaded.value),
            verticalArrangement = Arrangement.spacedBy(dp(10f, designAdapter)),
            content = SlotManager2Lambda34(
                count,
                designAdapter,
                isDataLoaded,
                mLayerInfoList,
                model,
                isSlotSettingMode,
                cachedStringsMap,
                layerSelectedStates,
                context,
                itemWidth,
                selectedStates,
                isNullMerge,
                isSplit,
                itemWidth2
            )
        )

        // The empty message waits for isDataLoaded so it is not shown over the shimmer
        // placeholders while loading is still in progress.
        if (mLayerInfoList.value.isEmpty() || layerCount.value <= 0) {
            if (isDataLoaded.value) {
                ShimmerText(
                    text = LangUtils.localizedStr(
                        cachedStringsMap,
                        "bg_slot_manager_yet_no_cargo_lane_info",
                        R.string.bg_yet_no_cargo_lane_info
                    ),
                    modifier = Modifier
                        .fillMaxSize()
                        .wrapContentSize(Alignment.Center),
                    fontSize = sp(12f, designAdapter),
                )
            }
        }

        // The save button is shown only outside setting mode, so settings cannot be saved while
        // lane type editing is in progress.
        AnimatedVisibility(
            visible = isSlotSettingMode.value == false,
            enter = fadeIn(tween(500)),
            exit = fadeOut(tween(500))
        ) {
            // 保存设置按钮
            CommGradientButton2(
                text = LangUtils.localizedStr(
                    cachedStringsMap,
                    "bg_slot_manager_save_settings",
                    R.string.bg_save_settings
                ),
                0f,
                onClick = { model.saveSetting(context) },
            )
        }
    }


    // 添加/删除货道对话框
    if (showAddCargoLanesDialog.value) {
        // Add and delete share one dialog composable told apart by typeTxT; both confirm and
        // dismiss only close the dialog here, so any lane change must happen inside the dialog
        // itself.
        SlotManagerAddCargoLanesDialog2(
            dialogText = LangUtils.localizedStr(
                cachedStringsMap,
                "bg_slot_manager_please_enter_lane_number_displayed",
                R.string.bg_please_enter_lane_number_displayed
            ),
            typeTxT = "add",
            onConfirm = { showAddCargoLanesDialog.value = false },
            onDismiss = { showAddCargoLanesDialog.value = false }
        )
    }

    if (showDeleteCargoLanesDialog.value) {
        SlotManagerAddCargoLanesDialog2(
            typeTxT = "delete",
            dialogText = LangUtils.localizedStr(
                cachedStringsMap,
                "bg_slot_manager_please_enter_lane_number_delete",
                R.string.bg_please_enter_lane_number_delete
            ),
            onConfirm = { showDeleteCargoLanesDialog.value = false },
            onDismiss = { showDeleteCargoLanesDialog.value = false }
        )
    }

    if(showExportDialog.value) {
        // The local storage label gets a fixed suffix appended after the localized text; selecting
        // a path passes the dialog flag along so onExportPathSelected can close it.
        ExportPathSelectDialog(
            selectDestinationTxT = LangUtils.localizedStr(cachedStringsMap, "bg_slot_manager_export_title", R.string.data_export_slotinfo),
            exportPathTxT = LangUtils.localizedStr(cachedStringsMap, "bg_slot_manager_export_path", R.string.data_export_path),
            localStorageTxT = "${LangUtils.localizedStr(cachedStringsMap, "bg_slot_manager_export_local", R.string.data_export_local)}(YsConfig)",
            exportTxT = LangUtils.localizedStr(cachedStringsMap, "bg_slot_manager_export", R.string.data_export),
            onExport = { path -> onExportPathSelected(model, context, cachedStringsMap, showExportDialog, path) },
            onDismiss = { showExportDialog.value = false }
        )

    }
}
