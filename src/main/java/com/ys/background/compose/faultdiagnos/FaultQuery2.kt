/*
 * Builds a Compose fault-query screen that shows the faults held in
 * FaultManagerController.faultInfos as numbered cards, with three buttons below for log upload,
 * fault query and fault clearing. FaultQuery2 starts its view model once through initialize and
 * reads localized text from the view model's cached string maps. Loading, clean-progress and
 * clear-confirmation dialogs follow flags held by the view model, while the date picker follows a
 * flag kept locally. Picking a date starts an FTP log upload; its success and failure callbacks
 * lower the shared loading flag and show a toast. FaultInfoCard2 draws each fault with its code,
 * time, slot, message, an optional QR code and a corner badge.
 */
package com.ys.background.compose.faultdiagnos

import android.text.TextUtils
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.ys.background.compose.FaultErrUtils
import com.ys.background.compose2.dialog.ClearFaultDialog
import com.ys.background.compose2.faultdiagnos.ZoomableImageViewer
import com.ys.background.dialog.DatePickerSystemDialog
import com.ys.background.multiLangUtils.LangUtils
import com.ys.background.viewmodel.FaultQueryViewModel2
import com.ys.compose.base.BaseText
import com.ys.compose.base.LoadingDialog
import com.ys.controller.FaultInfo
import com.ys.controller.FaultManagerController
import com.ys.controller.business.fault.FaultQueryUtils
import com.ys.controller.server.UploadLogUtil
import com.ys.logger.YsLog
import com.ys.res.R
import com.ys.tools.utils.QrCode
import com.ys.tools.utils.TimeUtils
import com.ys.tools.utils.YsUITools
import com.ys.ui.DesignAdapter
import com.ys.ui.dp
import com.ys.ui.sp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The default view model comes from viewModel(), which returns the instance scoped to the nearest
 * ViewModelStoreOwner, so recompositions and re-entries under the same owner keep one view model
 * and its flags.
 */
@Composable
fun FaultQuery2(viewModel: FaultQueryViewModel2 = viewModel()) {
    // Holds the measured content height in dp for the list cap below. 1080 is only the value used
    // until onSizeChanged reports a real size, so on the first frame the list may grow to 720
    // before the measured value replaces it.
    var maxHeight by remember { mutableFloatStateOf(1080f) }
    // The context is captured here because the click handlers and upload callbacks run outside
    // composition, where LocalContext cannot be read.
    val mContext = LocalContext.current
    val density = LocalDensity.current
    // Both maps are collected as State and handed on as State rather than as their values, so each
    // localizedStr call reads the latest map and the text follows language changes. Collection
    // pauses while the lifecycle is below STARTED.
    val cachedStringsMap = viewModel.cachedStringsMap.collectAsStateWithLifecycle()
    val cachedErrorStringsMap = viewModel.cachedErrorStringsMap.collectAsStateWithLifecycle()

    // 监听 localDesignAdapter 的变化
    val localDesignAdapter = DesignAdapter.localDesignAdapter.current

    // The list comes straight from the controller's shared flow, not from the view model, so any
    // code that updates FaultManagerController.faultInfos redraws this screen, including after a
    // clean.
    val faultList = FaultManagerController.faultInfos.collectAsStateWithLifecycle()
    // Local to this composition through remember: it survives recomposition but resets to false if
    // the screen leaves composition and returns.
    val showSelectDateDialog = remember { mutableStateOf(false) }
    
    // 在组件初始化时调用初始化方法
    LaunchedEffect(Unit) {
        // With Unit as the key the effect runs once when the screen enters composition and is not
        // restarted by recomposition; it runs again only if the screen is removed and composed
        // anew.
        viewModel.initialize()
    }
    
    // The Box stacks its children, so the dialogs declared after the main column are placed over
    // it.
    Box(
        Modifier,
        contentAlignment = Alignment.TopStart
    ) {
        // The log upload below raises and lowers this same flag, so one indicator covers both view
        // model work and uploads.
        if (viewModel.isShowLoading.value) {
            LoadingDialog(
                LangUtils.localizedStr(cachedStringsMap, "bg_fault_query_loading", R.string.loading)
            )
        }
        // The clean indicator has its own flag and is checked separately, so it can appear
        // together with the loading indicator.
        if (viewModel.isShowFaultClean.value) {
            LoadingDialog(
                LangUtils.localizedStr(cachedStringsMap, "bg_fault_clean", R.string.bg_fault_clean)
            )
        }
        // onSizeChanged comes after padding, so it reports the area inside the 10-unit padding.
        // Dividing pixels by density gives dp: a height of 1500 px at density 2.0 stores 750.
        Column(
            Modifier
                .fillMaxWidth()
                .fillMaxHeight()
                .padding(dp(10f, localDesignAdapter))
                .onSizeChanged { intSize ->
                    val actualHeight = intSize.height
                    // 获取组件的实际高度
                    maxHeight = actualHeight.toFloat() / density.density
                }
        ) {
            // 如果故障列表为空，显示空状态卡片
            if (faultList.value.isEmpty()) {
                // 这个是没故障的卡片
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(dp(268.5f, localDesignAdapter))
                        .background(
                            color = colorResource(id = R.color.white),
                            shape = RoundedCornerShape(dp(5f, localDesignAdapter))
                        ),
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.Center
                ) {
                    // The empty state is a fixed-height white card with an image and a message in
                    // place of the list; it appears only while the controller list has no entries.
                    Image(
                        painter = painterResource(R.mipmap.bg_fault_no_have_fault),
                        contentDescription = "",
                        modifier = Modifier
                            .width(dp(144f, localDesignAdapter))
                            .height(dp(121.5f, localDesignAdapter)),
                    )

                    Spacer(modifier = Modifier.size(dp(18f, localDesignAdapter)))

                    // The message uses the cached map first, with the string resource as the
                    // second choice passed to localizedStr.
                    BaseText(
                        text = LangUtils.localizedStr(
                            cachedStringsMap,
                            "bg_fault_no_recent_failures",
                            R.string.bg_fault_no_recent_failures
                        ),
                        color = colorResource(id = R.color.background_bg_text_child),
                        fontSize = 11f,
                        weight = androidx.compose.ui.text.font.FontWeight.Normal,
                    )
                }
            } else {
                // The list is held between 30 units and two thirds of maxHeight, so with maxHeight
                // at 750 it stops growing at 500 and scrolls beyond that, leaving room below for
                // the buttons.
                LazyColumn(
                    modifier = Modifier
                        .fillMaxWidth()
                        .heightIn(
                            min = dp(30f, localDesignAdapter),
                            max = maxHeight.dp * 2 / 3 // 限制高度为可用高度的2/3
                        ),
                    verticalArrangement = Arrangement.spacedBy(dp(12f, localDesignAdapter))
                ) {
                    // The sort runs each time the list content is rebuilt and returns a new list,
                    // so the controller's own order is left as it is. Sorting is descending by
                    // time, and numbering starts at 1 in that order: with three faults the top
                    // card shows badge 1 and the last shows 3.
                    val sortedList = faultList.value.sortedByDescending { it.time }
                    val indexedList = sortedList.mapIndexed { index, item -> Pair(index + 1, item) }
                    // Each Pair is destructured into the badge number and the fault. No key is
                    // given, so items are tracked by position and a new fault at the top shifts
                    // every number down by one.
                    items(indexedList) { (i, faultInfo) ->
                        FaultInfoCard2(
                            index = i,
                            faultInfo = faultInfo,
                            cachedStringsMap = cachedStringsMap,
                            cachedErrorStringsMap = cachedErrorStringsMap,
                            viewModel = viewModel
                        )
                    }
                }
            }

            // Fixed gap between the list or empty card and the button row; the list's two-thirds
            // cap keeps this row on screen.
            Spacer(modifier = Modifier.height(dp(24f, localDesignAdapter)))

            // 底部三个按钮
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Only the upload button uses this source, together with indication null, so it
                // shows no press ripple; the query and clear buttons keep the default clickable
                // feedback.
                val interactionSource = remember { MutableInteractionSource() }

                // 上传日志按钮
                Column(
                    modifier = Modifier
                        .background(
                            color = colorResource(id = R.color.white),
                            shape = RoundedCornerShape(dp(5f, localDesignAdapter))
                        )
                        .weight(1f)
                        .wrapContentHeight()
                        .clickable(
                            interactionSource = interactionSource,
                            indication = null
                        ) {
                            // The block from FaultQuery2NetworkCheck runs in a new IO-dispatcher
                            // scope while the date dialog opens straight away, so the dialog does
                            // not wait for that block to finish.
                            CoroutineScope(Dispatchers.IO).launch(
                                block = FaultQuery2NetworkCheck(mContext, cachedStringsMap)
                            )
                            // Opening the picker is the only step here that leads to an upload;
                            // the upload itself starts only after a date is confirmed.
                            showSelectDateDialog.value = true
                        }
                        .padding(vertical = dp(9f, localDesignAdapter)),
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.Center
                ) {
                    Image(
                        painter = painterResource(R.mipmap.bg_fault_upload),
                        contentDescription = "",
                        modifier = Modifier.size(dp(27f, localDesignAdapter))
                    )

                    Spacer(modifier = Modifier.size(dp(3.5f, localDesignAdapter)))

                    BaseText(
                        text = LangUtils.localizedStr(
                            cachedStringsMap,
                            "bg_fault_query_log_uploads",
                            R.string.bg_log_uploads
                        ),
                        color = colorResource(id = R.color.background_bg_text),
                        fontSize = 12f,
                        modifier = Modifier.fillMaxWidth(),
                        align = TextAlign.Center,
                    )
                }

                // The three buttons each take weight 1f with 5-unit spacers between them, so they
                // share the row width equally.
                Spacer(modifier = Modifier.size(dp(5f, localDesignAdapter)))

                // 查询按钮
                Column(
                    modifier = Modifier
                        .background(
                            color = colorResource(id = R.color.white),
                            shape = RoundedCornerShape(dp(5f, localDesignAdapter))
                        )
                        .weight(1f)
                        .wrapContentHeight()
                        .clickable {
                            // The query goes through the view model with the captured context;
                            // this handler sets no flag itself.
                            viewModel.queryFaultCount(mContext)
                        }
                        .padding(vertical = dp(9f, localDesignAdapter)),
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.Center
                ) {
                    Image(
                        painter = painterResource(R.mipmap.bg_fault_query),
                        contentDescription = "",
                        modifier = Modifier.size(dp(27f, localDesignAdapter))
                    )

                    Spacer(modifier = Modifier.size(dp(3.5f, localDesignAdapter)))

                    BaseText(
                        text = LangUtils.localizedStr(
                            cachedStringsMap,
                            "bg_fault_query_query",
                            R.string.query
                        ),
                        color = colorResource(id = R.color.background_bg_text),
                        fontSize = 12f,
                        modifier = Modifier.fillMaxWidth(),
                        align = TextAlign.Center,
                    )
                }

                Spacer(modifier = Modifier.size(dp(5f, localDesignAdapter)))

                // 清除故障按钮
                Column(
                    modifier = Modifier
                        .background(
                            color = colorResource(id = R.color.white),
                            shape = RoundedCornerShape(dp(5f, localDesignAdapter))
                        )
                        .weight(1f)
                        .wrapContentHeight()
                        .clickable {
                            // The list is read at click time: when it is empty only a toast
                            // appears, and the confirmation dialog opens only when there is
                            // something to clear.
                            if (faultList.value.isEmpty()) {
                                YsUITools.showText(
                                    mContext, LangUtils.localizedStr(
                                        cachedStringsMap,
                                        "bg_fault_query_no_fault",
                                        R.string.bg_driver_board_trouble_free
                                    )
                                )
                            } else {
                                // Setting the view model flag shows ClearFaultDialog below; that
                                // dialog's dismiss and confirm handlers set it back to false.
                                viewModel.isShowDeleteFaultDialog.value = true
                            }
                        }
                        .padding(vertical = dp(9f, localDesignAdapter)),
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.Center
                ) {
                    Image(
                        painter = painterResource(R.mipmap.bg_fault_delete),
                        contentDescription = "",
                        modifier = Modifier.size(dp(27f, localDesignAdapter))
                    )

                    Spacer(modifier = Modifier.size(dp(3.5f, localDesignAdapter)))

                    // The label is looked up under the same kind of key-plus-resource pair as the
                    // other buttons, so a missing cached entry falls back to the resource.
                    BaseText(
                        text = LangUtils.localizedStr(
                            cachedStringsMap,
                            "bg_fault_delete_error",
                            R.string.bg_fault_delete_error
                        ),
                        color = colorResource(id = R.color.background_bg_text),
                        fontSize = 12f,
                        modifier = Modifier.fillMaxWidth(),
                        align = TextAlign.Center,
                    )
                }
            }
        }

        // 删除故障的弹窗
        if (viewModel.isShowDeleteFaultDialog.value) {
            // Cancel and confirm labels come from view model state rather than the cached map. On
            // confirm the flag is cleared before cleanFault runs with the slot the dialog returns.
            ClearFaultDialog(
                text = LangUtils.localizedStr(
                    cachedStringsMap,
                    "bg_faults_confirm_cleanup_error",
                    R.string.bg_faults_confirm_cleanup_error
                ),
                image = painterResource(id = R.mipmap.bg_clear_error_tips),
                cancelText = viewModel.tipCancel.value,
                confirmText = viewModel.tipConfirm.value,
                resetSlotTipText = LangUtils.localizedStr(
                    cachedStringsMap,
                    "bg_fault_select_slot",
                    R.string.bg_fault_select_slot
                ),
                // The clear covers every fault in the list, so no single slot is picked here.
                slot = 0,
                onDismissRequest = {
                    viewModel.isShowDeleteFaultDialog.value = false
                },
                onOkClick = { selectedSlot ->
                    viewModel.isShowDeleteFaultDialog.value = false
                    viewModel.cleanFault(mContext, selectedSlot)
                },
            )
        }

        // 日期选择对话框
        if (showSelectDateDialog.value) {
            val weekDayList = arrayListOf(
                LangUtils.localizedStr(cachedStringsMap, "bg_fault_week_sunday", R.string.bg_week_sunday),
                LangUtils.localizedStr(cachedStringsMap, "bg_fault_week_monday", R.string.bg_week_monday),
                LangUtils.localizedStr(cachedStringsMap, "bg_fault_week_tuesday", R.string.bg_week_tuesday),
                LangUtils.localizedStr(cachedStringsMap, "bg_fault_week_wednesday", R.string.bg_week_wednesday),
                LangUtils.localizedStr(cachedStringsMap, "bg_fault_week_thursday", R.string.bg_week_thursday),
                LangUtils.localizedStr(cachedStringsMap, "bg_fault_week_friday", R.string.bg_week_friday),
                LangUtils.localizedStr(cachedStringsMap, "bg_fault_week_saturday", R.string.bg_week_saturday)
            )
            // The shared date dialog is used without its time picker. Confirm passes a nullable
            // time, and null does nothing but close.
            DatePickerSystemDialog(
                isTime = false,
                onDismiss = {
                    showSelectDateDialog.value = false
                },
                onTimeSelect = { date ->
                    showSelectDateDialog.value = false
                    date?.let { time ->
                        // 正在上传时忽略重复操作
                        if (viewModel.isShowLoading.value) return@let
                        // Raised before the upload starts, so the early return above ignores
                        // another confirmed date while this upload is running; each of the two
                        // callbacks lowers it again.
                        viewModel.isShowLoading.value = true
                        // Year, month and day are each formatted from the picked time and joined
                        // with hyphens into yyyy-MM-dd form, the date string handed to the
                        // uploader and logged below.
                        val dateStr = TimeUtils.getShowTime(time, "yyyy") + "-" +
                                TimeUtils.getShowTime(time, "MM") + "-" +
                                TimeUtils.getShowTime(time, "dd")
                        // Logs the chosen date before the upload call, so the log shows which day
                        // was requested even if the upload then fails.
                        YsLog.getInstance().i("FaultQuery", "上传日志 选择时间 date=$dateStr")
                        // Arguments after the date: a success callback, a failure callback that
                        // receives a LogFailCode, and the LOCAL_EXTRACT mode.
                        UploadLogUtil.uploadFileByFtp(
                            mContext,
                            dateStr,
                            {
                                // The flag is lowered before the toast, so the loading indicator
                                // goes away whether or not the toast is shown.
                                viewModel.isShowLoading.value = false
                                YsUITools.showText(
                                    mContext, LangUtils.localizedStr(
                                        cachedStringsMap,
                                        "bg_fault_log_uploads_success",
                                        R.string.bg_log_uploads_success
                                    )
                                )
                            },
                            {
                                // Lowered first on failure as well, so a new upload can be started
                                // after any failure code.
                                viewModel.isShowLoading.value = false
                                // Three failure codes get their own message: FAIL_NETWORK,
                                // FAIL_SOURCE_NOT_FOUND and FAIL_COPY. Any other code falls to the
                                // generic upload error text.
                                val msg = when (it) {
                                    UploadLogUtil.LogFailCode.FAIL_NETWORK -> LangUtils.localizedStr(
                                        cachedStringsMap,
                                        "bg_fault_error_net",
                                        R.string.bg_fault_error_net
                                    )

                                    UploadLogUtil.LogFailCode.FAIL_SOURCE_NOT_FOUND -> LangUtils.localizedStr(
                                        cachedStringsMap,
                                        "bg_fault_error_file_notfound",
                                        R.string.bg_fault_error_file_notfound
                                    )

                                    UploadLogUtil.LogFailCode.FAIL_COPY -> LangUtils.localizedStr(
                                        cachedStringsMap,
                                        "bg_fault_error_copy",
                                        R.string.bg_fault_error_copy
                                    )

                                    else -> LangUtils.localizedStr(
                                        cachedStringsMap,
                                        "bg_fault_error_upload",
                                        R.string.bg_fault_error_upload
                                    )
                                }
                                // One toast per failure with the message picked above, read from
                                // the cached map when it has the key.
                                YsUITools.showText(mContext, msg)
                            },
                            UploadLogUtil.LogExtractMode.LOCAL_EXTRACT
                        )
                    }
                })
            
        }
    }
}

/**
 * The index is the 1-based position from the sorted list and is shown only in the badge. The two
 * string maps arrive as State so lookups inside the card read their current values.
 */
@Composable
fun FaultInfoCard2(
    index: Int,
    faultInfo: FaultInfo,
    cachedStringsMap: State<Map<String, String>>,
    cachedErrorStringsMap: State<Map<String, String>>,
    viewModel: FaultQueryViewModel2,


    ) {
    // 监听 localDesignAdapter 的变化
    val localDesignAdapter = DesignAdapter.localDesignAdapter.current

    // The Box layers two rows: the card content, then the badge row drawn over it. Both fill the
    // width, and the badge row sits at the top end.
    Box(
        Modifier
    ) {
        // The outer Row draws the white card background with 6-unit corners and asymmetric
        // padding, with 15 at the end against 12 at the start.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .background(
                    color = colorResource(R.color.white),
                    shape = RoundedCornerShape(dp(6f, localDesignAdapter))
                )
                .padding(
                    top = dp(8f, localDesignAdapter),
                    bottom = dp(9f, localDesignAdapter),
                    start = dp(12f, localDesignAdapter),
                    end = dp(15f, localDesignAdapter)
                ),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // weight(1f) gives the text column whatever width remains after the spacer and the
                // 80-unit QR column; when no QR column is drawn it takes the whole row.
                Column(
                    Modifier
                        .padding(
                            end = dp(5f, localDesignAdapter)
                        )
                        .fillMaxWidth()
                        .weight(1f),
                    horizontalAlignment =  Alignment.Start
                ) {
                    // The fault code is shown in red after a localized label and a colon
                    // separator, with the raw errorCode appended as it is.
                    BaseText(
                        text = LangUtils.localizedStr(
                            cachedStringsMap,
                            "bg_fault_query_status_fault_code",
                            R.string.slot_code_fault
                        ) + " : " + faultInfo.errorCode,
                        color = colorResource(id = R.color.color_ee0a24),
                        fontSize = 12f,
                    )


                    // Small spacers set the vertical rhythm between code, time, slot and message
                    // lines.
                    Spacer(modifier = Modifier.size(dp(3f, localDesignAdapter)))

                    // 时间
                    BaseText(
                        text = faultInfo.time,
                        color = colorResource(R.color.background_bg_stock_text),
                        fontSize = 9f,
                    )

                    Spacer(modifier = Modifier.size(dp(5f, localDesignAdapter)))

                    // Two spans form one line: a smaller gray label and a larger value. Every
                    // appended character lies inside a span with its own font size, so the 8 sp
                    // default on the Text below applies to none of it.
                    val slotString = AnnotatedString.Builder().apply {
                        // 设置第一部分的颜色和字体大小
                        withStyle(
                            style = SpanStyle(
                                color = colorResource(id = R.color.background_bg_stock_text),
                                fontSize = sp(9f, localDesignAdapter)
                            )
                        ) {
                            append(
                                LangUtils.localizedStr(
                                    cachedStringsMap,
                                    "bg_fault_query_slot",
                                    R.string.slot
                                ) + " : "
                            ) // 动态切换语言
                        }

                        // 设置第二部分的颜色和字体大小
                        withStyle(
                            style = SpanStyle(
                                color = colorResource(id = R.color.background_text_title_one),
                                fontSize = sp(10f, localDesignAdapter)
                            )
                        ) {
                            // The slot is appended through toString, so it shows whatever form
                            // errorSlot takes as text.
                            append(faultInfo.errorSlot.toString())
                        }
                    }.toAnnotatedString()

                    // 显示样式化文本
                    Text(
                        text = slotString,
                        fontSize = sp(8f, localDesignAdapter), // 默认字体大小
                        textAlign = TextAlign.Left, // 文本对齐方式

                    )

                    Spacer(modifier = Modifier.size(dp(3f, localDesignAdapter)))

                    // 故障描述
                    val errMsg = AnnotatedString.Builder().apply {
                        // 设置第一部分的颜色和字体大小
                        withStyle(
                            style = SpanStyle(
                                color = colorResource(id = R.color.background_bg_stock_text),
                                fontSize = sp(9f, localDesignAdapter)
                            )
                        ) {
                            append(
                                LangUtils.localizedStr(
                                    cachedStringsMap,
                                    "bg_fault_error_msg",
                                    R.string.bg_fault_error_msg
                                ) + " : "
                            ) // 动态切换语言
                        }

                        // 设置第二部分的颜色和字体大小
                        withStyle(
                            style = SpanStyle(
                                color = colorResource(id = R.color.background_text_title_one),
                                fontSize = sp(10f, localDesignAdapter)
                            )
                        ) {
                            // 获取动态错误信息
                            val errorMsg = FaultErrUtils.getErrorMsg(
                                faultInfo.errorCode,
                                cachedErrorStringsMap.value
                            )
                            // The message is looked up through FaultErrUtils from the error-string
                            // map's current value; reading .value during composition makes the
                            // card recompose when that map changes.
                            append(errorMsg)
                        }
                    }.toAnnotatedString()

                    // 显示样式化文本
                    Text(
                        text = errMsg,
                        fontSize = sp(8f, localDesignAdapter), // 默认字体大小
                        textAlign = TextAlign.Left // 文本对齐方式
                    )
                }

                Spacer(modifier = Modifier.size(dp(5f, localDesignAdapter)))

                // The URL is built from the error code alone. TextUtils.isEmpty treats both null
                // and empty as empty, so a code without a URL gets no QR column and the text
                // column widens to fill the row.
                val url = FaultQueryUtils.getInstance().generateQrCodeUrl(faultInfo.errorCode)

                if (!TextUtils.isEmpty(url)) {
                    // Fixed 80-unit column holding the QR image above a short hint row, centered
                    // horizontally.
                    Column(
                        Modifier
                            .width(dp(80f, localDesignAdapter))
                            .wrapContentHeight(),
                        horizontalAlignment = Alignment.CenterHorizontally,
                        verticalArrangement = Arrangement.Center
                    ) {
                        // 生成二维码图片
                        val qrCodeBitmap = QrCode.createQR(url, 256)
                        // The QR bitmap is made at 256 and passed to ZoomableImageViewer with a
                        // display size of 35 design units, centered inside the full column width.
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .wrapContentHeight(),
                            contentAlignment = Alignment.Center
                        ) {
                            // 使用ZoomableImageViewer显示二维码
                            ZoomableImageViewer(
                                imageBitmap = qrCodeBitmap.asImageBitmap(),
                                size = dp(35f, localDesignAdapter)
                            )
                        }

                        // A 2-unit gap separates the QR image from the hint row below it.
                        Spacer(modifier = Modifier.size(dp(2f, localDesignAdapter)))
                        // 这个找工程出处理方案的logo和文字
                        Row(
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.Start
                        )
                        {
                            // Icon and label form the hint line under the QR code; both are sized
                            // at 8 to fit the 80-unit column.
                            Image(
                                painter = painterResource(R.mipmap.bg_fault_swept),
                                contentDescription = "",
                                modifier = Modifier.size(dp(8f, localDesignAdapter))
                            )


                            Spacer(modifier = Modifier.size(dp(4f, localDesignAdapter)))


                            // The hint text uses the cached map first, falling back to the string
                            // resource.
                            BaseText(
                                text = LangUtils.localizedStr(
                                    cachedStringsMap,
                                    "bg_fault_view_solution",
                                    R.string.bg_fault_view_solution
                                ),
                                color = colorResource(id = R.color.background_gray_color),
                                fontSize = 8f,
                                weight = androidx.compose.ui.text.font.FontWeight.Normal,
                            )
                        }

                    }
                }
            }
        }
        // The badge row spans the full card width but aligns its content to the end and top, so
        // the badge lands in the top-right corner over the card.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.Top
        )
        {
            // The badge rounds only its bottom-start corner at 12 and its top-end at 6, matching
            // the card's 6-unit corner so it sits flush in the top-right. widthIn min 10 keeps a
            // single digit from shrinking the badge below that, and padding is only horizontal.
            BaseText(
                text = index.toString(),
                color = colorResource(id = R.color.white),
                fontSize = 9f,
                modifier = Modifier
                    .background(
                        color = colorResource(id = R.color.color_dbdbdb),
                        shape = RoundedCornerShape(
                            bottomStart = dp(12f, localDesignAdapter),
                            topEnd = dp(6f, localDesignAdapter)
                        )
                    )
                    .padding(
                        start = dp(7.5f, localDesignAdapter),
                        end = dp(3.5f, localDesignAdapter)
                    )
                    .widthIn(min = dp(10f, localDesignAdapter)),
            )
        }
    }
    
}
