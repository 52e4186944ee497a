/*
 * Builds the sales-test screen: a header that switches between a single batch button and a batch
 * row of All, Test and Cancel, a lazy list with one item per layer, a test-count dialog and a
 * shipment-status display. All of these share one ReplenishShipTestViewModel and one isBatchSelect
 * flag, both held by ReplenishShipTestCompose2. The header buttons fill _slotSelectData and raise
 * showTestConfirmDialog. The dialog then stores the count and calls slotBatchTestShipment. The
 * model reports progress through showShipStatus, which the screen turns into a loading dialog or a
 * toast. Localized text comes from cachedTestShipStringsMap, with string resources used as
 * fallback.
 */
package com.ys.background.compose2.replenish2

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandHorizontally
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkHorizontally
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.ys.background.compose2.dialog.ArrowUpPopup
import com.ys.background.compose2.dialog.SlotTestCountDialog
import com.ys.background.multiLangUtils.LangUtils
import com.ys.background.viewmodel.ReplenishShipTestViewModel
import com.ys.compose.base.BaseEllipsisText
import com.ys.compose.base.BaseText
import com.ys.compose.base.LoadingDialog
import com.ys.res.R
import com.ys.service.config.YsDataManager
import com.ys.tools.utils.YsUITools
import com.ys.ui.DesignAdapter
import com.ys.ui.dp
import com.ys.ui.sp

/**
 * 售货测试
 */
@Composable
fun ReplenishShipTestCompose2(model: ReplenishShipTestViewModel = viewModel()) {
    // The context is captured once here and used both for the result toasts and as the argument to
    // slotBatchTestShipment.
    val context = LocalContext.current
    // The collected map is passed to every child as a State, so each text lookup recomposes when
    // the cached strings change.
    val cachedStrings = model.cachedTestShipStringsMap.collectAsStateWithLifecycle()
    // The batch-mode flag is remembered at this level so the title row, the list and the dialog's
    // close handler all read and write the same value.
    val isBatchSelect = remember { mutableStateOf(false) }
    val designAdapter = DesignAdapter.LocalDesignAdapter.current
    // With the Unit key, initialize runs once each time this screen enters composition, not on
    // every recomposition.
    LaunchedEffect(Unit) {
        model.initialize()
    }
    Column(
        modifier = Modifier
            .padding(horizontal = dp(12f, designAdapter), vertical = dp(6f, designAdapter)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        ItemTitle(isBatchSelect,model,cachedStrings)

        SlotTestList(isBatchSelect,model,cachedStrings)

            // Both the All button and the Test button set this flag, so this one dialog serves
            // batch and single tests alike.
            if(model.showTestConfirmDialog.value){
                SlotTestCountDialog("1",
                    LangUtils.localizedStr(cachedStrings, "bg_replenish_test_shipment_single", R.string.bg_replenish_test_shipment),
                    LangUtils.localizedStr(cachedStrings, "bg_replenish_test_count", R.string.bg_replenish_test_count),             //售货测试次数
                    LangUtils.localizedStr(cachedStrings, "bg_replenish_test_cancel", R.string.cancel),                                           //取消
                    LangUtils.localizedStr(cachedStrings, "bg_replenish_test_confirm", R.string.confirm),                                          //确定
                    {   //关闭弹窗
                        // Outside batch mode, closing the dialog drops the selection. In batch
                        // mode the selection is kept so the user can change it and press Test
                        // again.
                        if(!isBatchSelect.value){
                            model.clearSelectSlotData()
                        }
                        model.showTestConfirmDialog.value = false
                    }){
                        // The count arrives as a string and is parsed with toInt. A non-numeric
                        // string throws NumberFormatException, so the dialog must hand back a
                        // whole number.
                        count ->
                        YsDataManager.setSlotTestCount(count.toInt())
                        // The count is written to YsDataManager and to the model before
                        // slotBatchTestShipment is called on the next line.
                        model.testCount.value = count.toInt()
                        model.slotBatchTestShipment(context)    //开始售货测试
                        // The dialog is hidden only after the test has been started.
                        model.showTestConfirmDialog.value = false
                    }
            }


          //loading弹窗
          when(model.showShipStatus.intValue){
              // While the status stays at 1 the loading dialog remains shown. Its text is the slot
              // number, a space, then the localized message; for example, slot 23 gives "23 "
              // followed by that text.
              1->{//loading（售货中）
                      LoadingDialog((model.shipingSoltNo.intValue.toString() + ' ').plus(LangUtils.localizedStr(cachedStrings, "bg_replenish_test_shipment_ing", R.string.bg_replenish_test_shipment_ing)) //正在出货..."
                      )
              }
              2->{//补货成功
                      // Resetting the status to 0 first makes later recompositions fall through
                      // the when, so the success toast is shown once per reported result.
                      model.showShipStatus.intValue=0
                      YsUITools.showText(context, LangUtils.localizedStr(cachedStrings, "bg_replenish_test_shipment_success", R.string.bg_replenish_test_shipment_success))//"补货成功"
                      // The selection is cleared after every result, whether or not batch mode is
                      // on.
                      model.clearSelectSlotData()
              }
              // Handled like status 2: the status is reset, the failure toast is shown once and
              // the selection is cleared.
              3->{//补货失败
                      model.showShipStatus.intValue=0
                      YsUITools.showText(context, LangUtils.localizedStr(cachedStrings, "bg_replenish_test_shipment_fail", R.string.bg_replenish_test_shipment_fails))     //补货失败
                      model.clearSelectSlotData()
              }
          }
    }
}


/**
 * Draws the header row and animates between batch mode and normal mode. It changes isBatchSelect,
 * _slotSelectData and showTestConfirmDialog, but it never starts a test itself.
 */
@Composable
private fun ItemTitle(isBatchSelect: MutableState<Boolean>, viewModel: ReplenishShipTestViewModel, cachedStringsMap: State<Map<String,String>>) {
    val designAdapter = DesignAdapter.LocalDesignAdapter.current
    val context = LocalContext.current

    // Entering batch mode, the new row fades in over 300 ms while expanding from the end, and the
    // old one fades out while shrinking toward the start. Leaving, the new row fades in over 500
    // ms from the start and the old one shrinks toward the end over 300 ms.
    AnimatedContent(targetState = isBatchSelect.value,
        transitionSpec = {   if (targetState) {
            (fadeIn(animationSpec = tween(300)).plus(
                expandHorizontally(expandFrom = Alignment.End)))
                .togetherWith(fadeOut(animationSpec = tween(300))
                    .plus(shrinkHorizontally(shrinkTowards = Alignment.Start))
                )

        } else {
            (fadeIn(animationSpec = tween(500)).plus(expandHorizontally(animationSpec = tween(500), expandFrom = Alignment.Start))).togetherWith(
                fadeOut(animationSpec = tween(300)).plus(shrinkHorizontally(animationSpec = tween(300),shrinkTowards = Alignment.End))
            )
        }}){show->
        if(show){//批量补货
            // Batch row: All on the left, then Test and Cancel pushed to the right.
            Row(modifier = Modifier,
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                //批量
                BaseEllipsisText(text = LangUtils.localizedStr(cachedStringsMap, "bg_replenish_test_fill", R.string.bg_replenish_test_all),   //全部
                    modifier = Modifier
                        .background(
                            colorResource(R.color.background_bg_theme),
                            RoundedCornerShape(dp(4f, designAdapter))
                        )
                        .clickable {
                            //现将所有货道装入数据
                            viewModel._slotSelectData.value = viewModel.slotData.value
                            // Every slot is copied into the selection before the dialog opens, so
                            // confirming tests all slots.
                            viewModel.showTestConfirmDialog.value = true
                        }
                        .padding(dp(3f, designAdapter)),
                    fontSize = sp(10f, designAdapter),
                    colorRes = R.color.white
                )
                // The weighted spacer takes up the remaining width, which pushes Test and Cancel
                // to the end of the row.
                Spacer(modifier = Modifier.fillMaxWidth().weight(1f))

                BaseEllipsisText(text = LangUtils.localizedStr(cachedStringsMap, "bg_replenish_test", R.string.test),  //测试
                    modifier = Modifier
                        .padding(end = dp(5f, designAdapter))
                        .background(
                            colorResource(R.color.white),
                            RoundedCornerShape(dp(4f, designAdapter))
                        )
                        .clickable {
                            // The dialog opens only when at least one slot is selected; otherwise
                            // only the hint toast appears.
                            if(viewModel.slotSelectData.value.isNotEmpty()){
                                viewModel.showTestConfirmDialog.value = true
                            }else{
                                YsUITools.showText(context, LangUtils.localizedStr(cachedStringsMap, "bg_replenish_test_tip_selected", R.string.bg_replenish_tip_selected_test))//请选择货道
                            }
                        }
                        .padding(horizontal = dp(8f, designAdapter), vertical = dp(5f, designAdapter)),
                    fontSize = sp(10f, designAdapter),
                    colorRes = R.color.background_bg_theme
                )

                BaseEllipsisText(text = LangUtils.localizedStr(cachedStringsMap, "bg_replenish_test_cancel", R.string.cancel),         //取消
                    modifier = Modifier
                        .background(
                            colorResource(R.color.white),
                            RoundedCornerShape(dp(4f, designAdapter))
                        )
                        .clickable {
                            // Cancel empties the selection and then clears the flag, which runs
                            // the animation back to the normal row.
                            viewModel._slotSelectData.value = emptyList()
                            isBatchSelect.value = false
                        }
                        .padding(horizontal = dp(8f, designAdapter), vertical = dp(5f, designAdapter)),
                    fontSize = sp(10f, designAdapter),
                    colorRes = R.color.background_bg_text
                )
            }
        }else{
                Row(modifier = Modifier,
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Top
                ) {

                    Spacer(modifier = Modifier.fillMaxWidth().weight(1f))
                    // This value is remembered inside an AnimatedContent branch, so it starts
                    // again at 0 each time the normal row comes back. It is passed with 1000 to
                    // ReplenishShipTestCompose2BatchSelectClick, which builds the click handler.
                    val lastClickTime = remember { mutableLongStateOf(0L) }
                    //批量测试
                    Row(verticalAlignment = Alignment.CenterVertically,
                        modifier = Modifier
                            .widthIn(min = dp(50f, designAdapter), max = dp(100f, designAdapter))
                            .background(
                                colorResource(R.color.white),
                                RoundedCornerShape(dp(4f, designAdapter))
                            )
                            .clickable(onClick = ReplenishShipTestCompose2BatchSelectClick(1000, lastClickTime, isBatchSelect))
                            .padding(horizontal = dp(8f, designAdapter), vertical = dp(5f, designAdapter)),
                        horizontalArrangement = Arrangement.Start) {
                        // The icon and the label share one clickable row whose width stays between
                        // 50 and 100 design-scaled dp.
                        Image(painter = painterResource(R.drawable.ic_batch_test),
                            contentDescription = "",
                            modifier = Modifier.size(dp(12f, designAdapter)))
                        Spacer(modifier = Modifier.width(dp(4f, designAdapter)))
                        BaseText(text = LangUtils.localizedStr(cachedStringsMap, "bg_replenish_test_batch", R.string.test_batch),
                            color = colorResource(R.color.background_bg_text_child),
                            fontSize = 10f)
                    }
                }
        }
    }
}

//货道列表
@Composable
private fun SlotTestList(state: MutableState<Boolean>,
                         model: ReplenishShipTestViewModel,
                         cachedStringsMap: State<Map<String,String>>)
{
    // Lays out one item per layer and shows a fault popup when a slot's fault text has been set in
    // isShowPopup. An empty string means no popup.
    val context = LocalContext.current
    val designAdapter = DesignAdapter.LocalDesignAdapter.current
    val slotData = model.slotData.collectAsStateWithLifecycle()
    val slotSelect = model.slotSelectData.collectAsStateWithLifecycle()
    //货道故障信息
    val isShowPopup = remember { mutableStateOf("") }
    // The popup anchor and listSize are integer pixel values; listSize is written by
    // onGloballyPositioned below.
    val popupOffset = remember { mutableStateOf(IntOffset(0,0))}
    val listSize = remember { mutableStateOf(IntSize(0,0)) }

    // The floor label is looked up once per composition and handed to every layer item.
    val flushFillFloor = LangUtils.localizedStr(cachedStringsMap, "bg_replenish_test_fill_floor", R.string.bg_replenish_test_floor)
    val rowWidth = remember { mutableStateOf(0.dp) }
    val density = LocalDensity.current
    val leftWidth = dp(36f, designAdapter)
    val spacingWidth = dp(20f, designAdapter)
    //实际item宽度
    val realItemWidthCache = remember(designAdapter) {
        // The width is divided over ten slots per row. If the list is 400 dp wide and the side
        // widths come to 36 and 20, each item is (400 − 36 − 20) / 10 = 34.4 dp. Before the first
        // measure rowWidth is 0, which gives a negative value. Keying remember on designAdapter
        // rebuilds this when the captured leftWidth and spacingWidth change.
        derivedStateOf {
            (((rowWidth.value - leftWidth) - spacingWidth) / 10)
        }
    }
    // With no layers nothing is drawn, not even the fault popup.
    if(model.layerCount.intValue<=0)  return
        // The list width is converted from pixels to dp with the current density, and
        // realItemWidthCache reads this value.
        LazyColumn(
            modifier = Modifier
                .onSizeChanged { rowWidth.value = with(density) { it.width.toDp() } }
                .onGloballyPositioned{listSize.value = it.size},
            verticalArrangement = Arrangement.spacedBy(dp(5f, designAdapter))
        ){
            if(model.layerCount.intValue > 0){
                // ReplenishShipTestCompose2FloorItem returns a function that is then called with
                // the lazy item scope and the layer index. The same popupOffset and isShowPopup
                // states are passed to every layer.
                items(model.layerCount.intValue,
                    itemContent = { index -> ReplenishShipTestCompose2FloorItem(slotData, designAdapter, state, flushFillFloor, model,
                        slotSelect, realItemWidthCache, popupOffset, isShowPopup)(this, index) })
            }
        }

    // Any non-empty fault text shows the popup, and dismissing it resets the text to empty.
    if(isShowPopup.value.length > 0){
        //设置故障信息弹窗位置，根据坐标判断
        val xOffest = if(popupOffset.value.x > listSize.value.width) 0.8f else 0.2f
        ArrowUpPopup(modifier = Modifier
            .widthIn(min = dp(50f, designAdapter), max = dp(100f, designAdapter)),
            onDismiss = {isShowPopup.value = ""},
            offset = popupOffset.value,
            arrowPosition = xOffest){
            // The text reads as the localized fault label, a full-width colon, then the stored
            // fault text.
            Text(LangUtils.localizedStr(cachedStringsMap, "bg_replenish_test_fault", R.string.slot_status_fault).plus("："+ isShowPopup.value),
                modifier = Modifier
                    .padding(dp(10f,designAdapter))
                    .background(colorResource(R.color.background_bg_text)),
                color = colorResource(R.color.white), fontSize = sp(16f, designAdapter))
        }
    }
}
