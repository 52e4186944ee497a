/*
 * Shows a dialog for editing the goods and slot settings of one or more selected slots at once.
 * The form is seeded from the first slot's info into remembered states, which are passed down to
 * SoltInfo so its inputs and switches can edit them or raise flags. The outer dialog watches those
 * flags and opens the matching sub-dialog, whose result is written back into the same states.
 * Confirm checks the name, copies every state into each slot in the list in place, and hands the
 * list to onConfirm. Close only calls onClose, and the caller decides whether the dialog
 * disappears.
 */
package com.ys.background.dialog

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import com.ys.background.bean.ShipTestBean
import com.ys.background.common.ui.basicinfosetting.CommOutlinedTextField
import com.ys.background.compose.basicInfosetting.comm.LayoutTitleDialog
import com.ys.background.compose.basicInfosetting.comm.LayoutTitleSwitch
import com.ys.background.compose.basicInfosetting.comm.LayoutTitleTextField
import com.ys.background.viewmodel.TemperatureViewModel
import com.ys.compose.base.BaseDialog
import com.ys.compose.base.BaseText
import com.ys.constant.YsCommon
import com.ys.res.R
import com.ys.service.YsServiceManager
import com.ys.service.config.YsDataManager
import com.ys.tools.utils.ConvertUtils
import com.ys.tools.utils.TimeUtils
import com.ys.tools.utils.YsUITools
import java.util.Date

/**
 * 商品信息设置界面
 * @param slotList 选中的货道信息
 * @param onConfirm 确认回调
 * @param onClose 关闭回调
 */
@Composable
fun SoltInfoChangeDialog(
    slotList: MutableList<ShipTestBean>,
    onConfirm: (MutableList<ShipTestBean>) -> Unit,
    onClose: () -> Unit
) {
    // The context is read here during composition because the click handlers below need it for
    // toasts, and LocalContext cannot be read inside them.
    val currentContext = LocalContext.current
    // The view model singleton supplies the temperature-lock settings that decide whether the
    // high-temperature lock switch is offered.
    val viewModel = TemperatureViewModel.instance
    // This is not wrapped in remember or an effect, so it runs on every recomposition. It runs
    // before tempLockMode and isOpenLock are read for showTempHighLock.
    viewModel.initHighLockConfig()

    // The list must not be empty, or this throws IndexOutOfBoundsException. Only the first slot
    // seeds the form, so differing values in the other slots are replaced on confirm. All states
    // below are remembered, so edits survive recomposition and are not re-read from slotInit.
    val slotInit = slotList[0].slotInfo
    //货道名称
    var slotName = remember { mutableStateOf(slotInit.goodsName ?: "") }
    //商品单价
    var slotPrice = remember { mutableStateOf(slotInit.price ?: "") }
    //商品sku
    var slotSku = remember { mutableStateOf(slotInit.sku ?: slotInit.slotNo.toString()) }
    //货道容量
    var slotCapacity = remember { mutableIntStateOf(slotInit.capacity) }
    //货道状态
    var slotStatus = remember { mutableIntStateOf(slotInit.slotStatus) }
    //加热等待时间
    var heatWaitTime = remember { mutableStateOf("${slotInit.heatSeconds}") }
    //商品过期时间
    var slotExpireTime = remember {
        // A null expiry and the epoch-zero Date(0) both mean "no expiry" and map to null. Any
        // other date is kept as epoch milliseconds. Confirm writes Date(0) back for null, so the
        // two ends agree.
        mutableStateOf(if (slotInit.expirationAt == null || slotInit.expirationAt == Date(0)) {
            null
        } else {
            // This branch holds only a non-null date, so the safe call always yields its
            // millisecond value here.
            slotInit.expirationAt?.time
        })
    }
    //是否显示商品过期时间
    val isShowExpireTime = slotInit.expirationAt != null && slotInit.expirationAt != Date(0)
    //商品描述
    var slotDescription = remember { mutableStateOf(slotInit.description ?: "") }
    //商品图片地址
    var slotImg = remember { mutableStateOf(slotInit.imgUrl ?: "") }
    //是否显示控温反馈锁 (是否是控温机, 反馈锁是否打开)
    val showTempHighLock = viewModel.tempLockMode.intValue == 1 && viewModel.isOpenLock.value
    //高温锁定时间
    val overTime = remember { mutableIntStateOf(slotInit.overTempSeconds) }

    //是否显示商品单价修改
    var showSlotPriceDialog = remember { mutableStateOf(false) }
    //是否显示商品容量修改
    var showSlotCapacityDialog = remember { mutableStateOf(false) }
    //是否显示商品状态更新
    var showSlotStatusDialog = remember { mutableStateOf(false) }
    //是否显示过期时间选择
    var showTimeSelectedDialog = remember { mutableStateOf(false) }
    //是否显示商品图像选择
    var showImgSelectDialog = remember { mutableStateOf(false) }
    //是否显示支付检测
    var payCheckStatus = remember { mutableStateOf(false) }
    //商品过期时间告警
    val warningTime = ConvertUtils.stringConvertNumber(YsDataManager.replenishWarningTime)

    // The form column is drawn first and the sub-dialogs are declared after it inside BaseDialog.
    // Any sub-dialog whose flag is true is therefore composed over the form.
    BaseDialog {
        Column(
            modifier = Modifier.padding(30.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(modifier = Modifier,
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // A weighted full-width spacer takes all free width in the row, which pushes the
                // close text to the right edge.
                Spacer(modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f))
                BaseText(modifier = Modifier
                    .clickable { onClose.invoke() },
                    text = YsServiceManager.getInstance()
                        .getString(R.string.close)
                )
            }
            Spacer(modifier = Modifier.size(10.dp))
            BaseText(modifier = Modifier
                .fillMaxWidth(),
                text = YsServiceManager.getInstance()
                    .getString(R.string.bg_replenish_selected_slot)
            )
            Spacer(modifier = Modifier.size(20.dp))
            // The selected slot numbers are collected in list order. ArrayList.toString renders
            // them as, for example, "[3, 7]" for slots 3 and 7.
            val slotStr = ArrayList<Int>()
            slotList.forEach { slotStr.add(it.slotInfo.slotNo) }
            BaseText(modifier = Modifier
                .fillMaxWidth(),
                text = slotStr.toString()
            )
            //货道信息填入
            Box(modifier = Modifier
                .fillMaxHeight()
                .weight(1f)) {
                // The Box weight gives the form all height left between the header and the confirm
                // button. The form then scrolls inside it while the button stays visible.
                SoltInfo(slotName, slotPrice, slotSku, slotCapacity,
                    slotDescription, slotExpireTime, isShowExpireTime,
                    heatWaitTime, slotStatus, showSlotStatusDialog,
                    showSlotPriceDialog, showSlotCapacityDialog, showTimeSelectedDialog,
                    showImgSelectDialog, payCheckStatus, slotImg,
                    overTime, showTempHighLock)
            }
            Spacer(modifier = Modifier
                .size(20.dp))
            BaseText(modifier = Modifier
                .padding(horizontal = 50.dp)
                .fillMaxWidth()
                .background(
                    color = colorResource(R.color.background_login_timer),
                    shape = RoundedCornerShape(10.dp)
                )
                .clickable {
                    // Every space is removed, not only leading and trailing ones. For example, "
                    // Cola Zero " becomes "ColaZero", and that stripped text is what gets stored.
                    val slotNameStr = slotName.value.replace(" ", "")
                    // A name that is blank after stripping blocks confirm with a toast, and no
                    // slot is changed.
                    if (slotNameStr.isEmpty()) {
                        YsUITools.showText(
                            currentContext,
                            YsServiceManager.getInstance()
                                .getString(R.string.bg_replenish_goods_name_empty)
                        )
                        return@clickable
                    }
                    // Every selected slot receives the same edited values. The objects are mutated
                    // in place, so the caller's list reflects the changes even before onConfirm
                    // runs.
                    slotList.forEach {
                        val slotInfo = it.slotInfo
                        slotInfo.goodsName = slotNameStr
                        slotInfo.price = slotPrice.value
                        //如果输入的sku为空, 默认返回货道号
                        slotInfo.sku = if (slotSku.value.isEmpty()) {
                            slotInfo.slotNo.toString()
                        } else {
                            slotSku.value
                        }
                        slotInfo.capacity = slotCapacity.intValue
                        slotInfo.slotStatus = slotStatus.intValue
                        slotInfo.description = slotDescription.value
                        // A cleared expiry is stored as Date(0), which is the same sentinel the
                        // form treats as "no expiry" when it opens.
                        slotInfo.expirationAt = Date(slotExpireTime.value?:0)
                        slotInfo.imgUrl = slotImg.value
                        // The heat-wait text is converted with ConvertUtils, the same converter
                        // used for the warning threshold.
                        slotInfo.heatSeconds = ConvertUtils.stringConvertNumber(heatWaitTime.value)
                        slotInfo.overTempSeconds = overTime.intValue
                        // The modification time is stamped at the moment of confirm, identically
                        // for all slots in this batch.
                        slotInfo.modifyAt = Date()
                        //设置过期告警值
                        slotInfo.warningVal = TimeUtils.checkExpireTime(
                            slotInfo.expirationAt, warningTime)
                    }
                    // onConfirm receives the same list object that came in, now updated. Closing
                    // the dialog is left to the caller.
                    onConfirm.invoke(slotList)
                }
                .padding(vertical = 20.dp),
                text = YsServiceManager.getInstance()
                    .getString(R.string.confirm),
                color = colorResource(R.color.white)
            )
        }
        //商品单价更新Dialog
        if (showSlotPriceDialog.value) {
            // The first lambda only dismisses. The second stores the chosen price as text and then
            // hides the dialog.
            GoodsPriceDialog({
                showSlotPriceDialog.value = false
            }, {
                slotPrice.value = it
                showSlotPriceDialog.value = false
            })
        }
        //货道容量更新Dialog
        if (showSlotCapacityDialog.value) {
            // The capacity picker starts from the first slot's original capacity, not from a value
            // already edited in this session.
            GoodsNumberChangeDialog(YsServiceManager.getInstance()
                .getString(R.string.bg_replenish_solt_capacity_change),
                slotInit.capacity, dismiss = {
                    showSlotCapacityDialog.value = false
                }, onConfrim = {
                    showSlotCapacityDialog.value = false
                    //如果当前库存大于修改的商品容量, 提示修改失败
                    if (slotList.any { slot -> it < slot.slotInfo.stock }) {
                        YsUITools.showText(currentContext,
                            YsServiceManager.getInstance()
                            .getString(R.string.bg_replenish_solt_capacity_error))
                    } else {
                        slotCapacity.intValue = it
                    }
                })
        }
        //货道状态选择
        if (showSlotStatusDialog.value) {
            // YsCommon.getSlotStatus is used in both directions here. It turns the stored int into
            // the label that is preselected, and on confirm it turns the chosen label back into
            // the int.
            val data = YsCommon.getSlotStatusList().toMutableList()
            SelectedWheelDialog(data,
                YsServiceManager.getInstance()
                    .getString(R.string.bg_replenish_solt_status),
                YsCommon.getSlotStatus(slotStatus.intValue),
                {
                    showSlotStatusDialog.value = false
                }, {
                    slotStatus.intValue = YsCommon.getSlotStatus(it)
                    showSlotStatusDialog.value = false
                })
        }
        //参数过期时间选择
        if (showTimeSelectedDialog.value) {
            // The picker returns epoch milliseconds, and these replace the expiry state. The value
            // is only converted to a Date on confirm.
            DatePickerSystemDialog({
                showTimeSelectedDialog.value = false
            }, {
                showTimeSelectedDialog.value = false
                slotExpireTime.value = it
            })
        }
        //选择图片
        if (showImgSelectDialog.value) {
            // The arguments are ordered as current URL, then the selection callback, then the
            // dismiss callback, which is the reverse of the price dialog's order.
            GoodsImageSelectDialog(
                slotImg.value, {
                    slotImg.value = it
                    showImgSelectDialog.value = false
                }, {
                    showImgSelectDialog.value = false
                })
        }

        // This tip appears whenever the pay-check switch in SoltInfo is touched. Both of its
        // callbacks only hide it, and no slot field changes.
        if (payCheckStatus.value) {
            TimerTipDialog(
                YsServiceManager.getInstance()
                    .getString(R.string.bg_replenish_pay_check_error),
                {
                    payCheckStatus.value = false
                },
                {
                    payCheckStatus.value = false
                }, isSingleClick = false, colorResource(R.color.red)
            )
        }
    }
}

/**
 * 货道Solt信息填充
 * @param slotName 货道名称
 * @param slotPrice 货道价格
 * @param slotDescription 商品描述
 * @param expireTime 过期时间
 * @param heatTime 加热时间
 * @param slotStatus 货道状态
 * @param showSlotStatusDialog 是否显示状态选择
 */
@Composable
private fun SoltInfo(slotName: MutableState<String>,
                     slotPrice: MutableState<String>,
                     slotSku: MutableState<String>,
                     slotCapacity: MutableState<Int>,
                     slotDescription: MutableState<String>,
                     expireTime: MutableState<Long?>,
                     isShowExpireTime : Boolean,
                     heatTime: MutableState<String>,
                     slotStatus: MutableState<Int>,
                     showSlotStatusDialog: MutableState<Boolean>,
                     showSlotPriceDialog: MutableState<Boolean>,
                     showSlotCapacityDialog: MutableState<Boolean>,
                     showTimeSelectedDialog: MutableState<Boolean>,
                     showImgSelectDialog: MutableState<Boolean>,
                     payCheckStatus: MutableState<Boolean>,
                     slotImg : MutableState<String>,
                     overTime: MutableState<Int>,
                     showTempHighLock: Boolean) {

    //是否显示扩展（false 不显示 ture 显示）
    var showConfig = remember { mutableStateOf(false) }

    // The ScrollState is remembered so the scroll position survives recomposition while
    // sub-dialogs open and close.
    Column(modifier = Modifier
        .fillMaxHeight()
        .verticalScroll(remember { ScrollState(0) }),
        horizontalAlignment = Alignment.CenterHorizontally) {
        Spacer(modifier = Modifier
            .size(30.dp))
        LayoutTitleTextField(title = YsServiceManager.getInstance()
            .getString(R.string.bg_replenish_solt_name),
            value = slotName.value,
            onValueChange = {
                slotName.value = it
            })
        Spacer(modifier = Modifier
            .size(30.dp))
        // The price title has the configured currency unit appended in parentheses. The price
        // itself can only change through the price dialog, not by typing here.
        LayoutTitleDialog(title = YsServiceManager.getInstance()
            .getString(R.string.bg_replenish_solt_price) + " (${YsDataManager.getPriceUnit()})",
            text = slotPrice.value.toString(),
            onShowDialog = {
                showSlotPriceDialog.value = true
            })
        Spacer(modifier = Modifier
            .size(30.dp))
        // The SKU is typed directly, with the keyboard set to the URI layout.
        LayoutTitleTextField(title = YsServiceManager.getInstance()
            .getString(R.string.bg_replenish_solt_sku),
            value = slotSku.value,
            onValueChange = {
                slotSku.value = it
            },
            keyboardType = KeyboardType.Uri)
        // The capacity is shown read-only, and tapping it raises the flag that opens the capacity
        // picker in the parent dialog.
        Spacer(modifier = Modifier
            .size(30.dp))
        LayoutTitleDialog(title = YsServiceManager.getInstance()
            .getString(R.string.bg_replenish_solt_capacity),
            text = slotCapacity.value.toString(),
            onShowDialog = {
                showSlotCapacityDialog.value = true
            })

        Spacer(modifier = Modifier
            .size(30.dp))
        // The label and the description field split the row width 2:3 by weight.
        Row(modifier = Modifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            //商品描述
            Box(modifier = Modifier
                .fillMaxWidth().weight(2f)) {
                BaseText(
                    text = YsServiceManager.getInstance()
                        .getString(R.string.bg_replenish_goods_tip)
                )
            }
            //商品描述内容
            CommOutlinedTextField(modifier = Modifier
                .height(100.dp)
                .weight(3f),
                value = slotDescription.value,
                onValueChange = {
                    slotDescription.value = it
                })
        }
        // The extra settings below are hidden each time the form opens, because showConfig is
        // local state that starts as false.
        Spacer(modifier = Modifier
            .size(30.dp))
        //是否显示更多参数设置
        LayoutTitleSwitch(title = YsServiceManager.getInstance()
            .getString(R.string.bg_replenish_slot_config),
            checked = showConfig.value,
            onCheckedChange = {
                showConfig.value = !showConfig.value
            })
        //是否显示更多参数设置
        if (showConfig.value) {
            //过期告警等于0, 后台没有配置过期时间, 不显示过期
            if (ConvertUtils.stringConvertNumber(YsDataManager.replenishWarningTime) > 0
                || isShowExpireTime) {
                // The expiry row appears when a warning threshold above zero is configured, or
                // when the slot already had an expiry. A null or zero value shows as empty text,
                // and any other value is formatted like "2024-05-01 14:30".
                Spacer(modifier = Modifier
                    .size(30.dp))
                LayoutTitleDialog(title = YsServiceManager.getInstance()
                    .getString(R.string.bg_replenish_expire_time),
                    text = if (expireTime.value == null || expireTime.value == 0L) {
                        ""
                    } else {
                        // The Elvis fallback is never reached, because null was already handled by
                        // the branch above.
                        TimeUtils.getShowTime(expireTime.value?:0, "yyyy-MM-dd HH:mm")
                    },
                    onShowDialog = {
                        showTimeSelectedDialog.value = true
                    })
            }
            // The status row shows the label for the current int, and tapping it opens the wheel
            // picker in the parent dialog.
            Spacer(modifier = Modifier
                .size(30.dp))
            //货道状态选择
            LayoutTitleDialog(title = YsServiceManager.getInstance()
                .getString(R.string.bg_replenish_solt_status),
                text = YsCommon.getSlotStatus(slotStatus.value),
                onShowDialog = {
                    showSlotStatusDialog.value = true
                })
            // This switch is fixed unchecked and never records a value. Any toggle only raises
            // payCheckStatus, which shows the error tip.
            Spacer(modifier = Modifier
                .size(30.dp))
            //支付检测
            LayoutTitleSwitch(
                title = YsServiceManager.getInstance()
                    .getString(R.string.bg_replenish_pay_check),
                checked = false,
                onCheckedChange = {
                    payCheckStatus.value = true
                })
            //高温锁定
            if (showTempHighLock) {
                // overTime is the only state behind this switch. A value of 0 or more reads as on
                // and -1 as off. Turning it off sets -1 and turning it on sets 0, so an earlier
                // value such as 30 is shown as on but becomes 0, not 30, after it is toggled off
                // and on again.
                Spacer(modifier = Modifier
                    .size(30.dp))
                LayoutTitleSwitch(title = YsServiceManager.getInstance()
                    .getString(R.string.bg_replenish_temp_slot_lock),
                    checked = overTime.value >= 0,
                    onCheckedChange = {
                        overTime.value = if(it) {
                            0
                        } else {
                            -1
                        }
                    })
            }

            Spacer(modifier = Modifier
                .size(30.dp))
            //参数图片
            Row(modifier = Modifier,
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                //商品图片
                Box(modifier = Modifier
                    .fillMaxWidth().weight(1f)) {
                    BaseText(
                        text = YsServiceManager.getInstance()
                            .getString(R.string.bg_replenish_goods_image)
                    )
                }
                // The whole image area, preview and button text alike, opens the image selection
                // dialog.
                Row(
                    modifier = Modifier.fillMaxWidth().weight(2f).clickable {
                        showImgSelectDialog.value = true
                    },
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Box(
                        modifier = Modifier.width(150.dp).height(200.dp)
                            .border(1.dp, colorResource(R.color.background_border_line), RoundedCornerShape(10.dp)),
                        contentAlignment = Alignment.Center
                    ) {
                        // Coil loads the URL asynchronously, and the bundled goods drawable is
                        // shown when loading fails.
                        AsyncImage(model = slotImg.value,
                            contentDescription = "",
                            modifier = Modifier.size(100.dp),
                            error = painterResource(R.mipmap.ic_def_goods_soda1),
                            contentScale = ContentScale.FillWidth
                        )
                    }
                    BaseText(modifier = Modifier
                        .padding(start = 10.dp)
                        .background(colorResource(R.color.background_main_color), RoundedCornerShape(10.dp))
                        .padding(horizontal = 15.dp, vertical = 10.dp),
                        text = YsServiceManager.getInstance()
                            .getString(R.string.bg_replenish_goods_change_image),
                        color = colorResource(R.color.white)
                    )
                }
            }
        }
    }
}
