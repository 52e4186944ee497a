/*
 * Renders a scrollable settings form bound to ReplenishShopViewModel2, with a save button pinned
 * below it and dialogs layered on top. Each control reads a state field of the model, writes the
 * user's choice back and in most cases then calls model.checkData(); saving is only possible while
 * model.isDataChange is true. Every label is looked up through LangUtils.localizedStr in the
 * model's cachedShopStringsMap, with a string resource as fallback. Changes to the shopping-cart
 * count pass through two guards in the root screen, a risk dialog and a large-quantity warning,
 * before they reach the model. Which sections appear depends on model.isLifterDriver and
 * SerialportProtocolController.driverType.
 */
package com.ys.background.compose2.replenish2

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.layout.onSizeChanged
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel

import com.ys.background.compose2.dialog.CurrencySymbolDialog
import com.ys.background.compose2.dialog.ExportPathSelectDialog
import com.ys.background.compose2.dialog.GuideHelpDialog
import com.ys.background.compose2.dialog.ShoppingCartTipsDialog
import com.ys.background.compose2.dialog.TipMsgHelpDialog2
import com.ys.background.multiLangUtils.LangUtils
import com.ys.background.viewmodel.ReplenishShopViewModel2
import com.ys.compose.base.BaseEllipsisText
import com.ys.compose.base.composeClick
import com.ys.compose.base.LoadingDialog
import com.ys.compose.base.TitleDropdownComposable
import com.ys.compose.widget.CommSwitch
import com.ys.constant.GuideHelpType
import com.ys.constant.YsCommon
import com.ys.controller.SerialportProtocolController
import com.ys.res.R
import com.ys.tools.utils.YsUITools
import com.ys.ui.DesignAdapter
import com.ys.ui.dp
import com.ys.ui.sp

/**
 * Root screen: it collects the model's flows with lifecycle awareness, holds the screen-local
 * flags that open dialogs, and lays the form and the save button inside a Box so the dialogs drawn
 * after them in that Box sit on top.
 */
@Composable
fun ReplenishShopCompose2(model: ReplenishShopViewModel2 = viewModel()) {

    val context = LocalContext.current
    val adapter = DesignAdapter.LocalDesignAdapter.current

    // One State of the cached string map is collected here and passed down to every child
    // composable, so a change to the map recomposes all labels that read it.
    val cachedStringsMap =
        model.cachedShopStringsMap.collectAsStateWithLifecycle()
    val close =
        LangUtils.localizedStr(cachedStringsMap, "bg_replenish_shop_close", R.string.close)
    val confirm =
        LangUtils.localizedStr(cachedStringsMap, "bg_replenish_shop_confirm", R.string.confirm)
    val onlineTip =
        LangUtils.localizedStr(cachedStringsMap, "bg_replenish_shop_please_on_the_mobile_phone", R.string.please_on_the_mobile_phone)
    // Both lists come from model flows and feed the dropdowns directly; they are copied to mutable
    // lists at each use because TitleDropdownComposable takes a MutableList.
    val unitPositionList = model.unitPositionList.collectAsStateWithLifecycle().value
    val shipFailLockList = model.shipFailLockList.collectAsStateWithLifecycle().value
    val scrollState = rememberScrollState()
    val showUnusedDialog = remember {
        mutableStateOf(false)
    }
    val showCurrencySymbolDialog = remember {
        mutableStateOf(false)
    }
    val showGuideHelpDialog = remember {
        mutableStateOf(false)
    }
    val showShoppingCartTipsDialog = remember {
        mutableStateOf(false)
    }
    // 大于0时弹出购物车数量提示
    val shopCartQuantity = remember {
        mutableIntStateOf(0)
    }
    // 缓存待确认的购物车数量
    val tempShopCarCount = remember {
        // Holds the count the user chose while the risk dialog decides whether it is kept; it
        // starts as "0" and is only copied into model.shopCarCount from the dialog callbacks.
        mutableStateOf("0")
    }

    // Keyed on Unit, so model.initialize() runs once each time this screen enters composition, not
    // on every recomposition.
    LaunchedEffect(Unit) {
        model.initialize()
    }

    // The inner scrolling Column takes weight(1f) inside the outer Column, so the form scrolls
    // while the save button below it stays at the bottom of the screen.
    Box {
            // 页面内容
            Column(
                modifier = Modifier.padding(
                    horizontal = dp(12f, adapter),
                    vertical = dp(10f, adapter)
                )
            ) {
                // 主要内容区域 - 可滚动
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .weight(1f)
                        .verticalScroll(scrollState)
                ) {
                    // 售货机参数
                    Column(
                            modifier = Modifier
                            .padding(bottom = dp(5f, adapter))
                            .background(
                                    colorResource(R.color.white),
                                RoundedCornerShape(dp(6f, adapter))
                            )
                            .padding(
                                start = dp(10f, adapter),
                                end = dp(10f, adapter),
                                bottom = dp(10f, adapter)
                            )
                    ) {
                        // 单位选择
                        TitleDropdownComposable(
                            title = LangUtils.localizedStr(cachedStringsMap, "bg_replenish_shop_unit", R.string.bg_replenish_unit),
                            showValue = model.priceUnit.value,
                            dropdownList = mutableListOf(),
                            isCheckState = model.machineOnline,
                            onDropdown = {
                                showCurrencySymbolDialog.value = true
                            },
                            onRequestClick = {
                                YsUITools.showText(context, onlineTip)
                            }
                        )

                        // 单位位置
                        TitleDropdownComposable(
                            title = LangUtils.localizedStr(cachedStringsMap, "bg_replenish_shop_unit_position", R.string.bg_replenish_unit_position),
                            showValue = model.priceUnitPositionShow.value,
                            dropdownList = unitPositionList.toMutableList(),
                            onDropdown = {
                                if (it != model.priceUnitPositionShow.value) {
                                    // Only a real change is written, so picking the value already
                                    // shown does not call checkData().
                                    model.priceUnitPositionShow.value = it
                                    model.checkData()
                                }
                            }
                        )

                        // 小数点位数
                        TitleDropdownComposable(
                            title = LangUtils.localizedStr(cachedStringsMap, "bg_replenish_shop_decimal_point", R.string.bg_replenish_decimal_point),
                            showValue =model.getPricePointShow(),
                            dropdownList = YsCommon.LIST_PRICE_POINT_SHOW.toMutableList(),
                            isCheckState = model.machineOnline,
                            onDropdown = {
                                model.setPricePoint(it)
                            },
                            onRequestClick = {
                                YsUITools.showText(context, onlineTip)
                            }
                        )

                        // 小数分隔
                        TitleDropdownComposable(
                            title = LangUtils.localizedStr(cachedStringsMap, "bg_replenish_shop_decimal_split", R.string.bg_replenish_decimal_split),
                            showValue = model.getPriceSplitShow(
                                model.decimalSeparator.value,
                                "1.00"
                            ),
                            dropdownList = YsCommon.LIST_DECIMAL_SEPARATOR_SHOW.toMutableList(),
                            onDropdown = {
                                model.setPirceSplit(it)
                            },
                            onRequestClick = {
                                YsUITools.showText(context, onlineTip)
                            }
                        )

                        // 货道位数
                        TitleDropdownComposable(
                            title = LangUtils.localizedStr(cachedStringsMap, "bg_replenish_shop_slot", R.string.bg_replenish_slot),
                            showValue = model.slotNoCount.value,
                            dropdownList = YsCommon.LIST_SLOTNO_DIGIT.toMutableList(),
                            onDropdown = {
                                if (it != model.slotNoCount.value) {
                                    // Same pattern as the unit position: write the slot digit
                                    // count and call checkData() only when the choice differs from
                                    // the current value.
                                    model.slotNoCount.value = it
                                    model.checkData()
                                }
                            }
                        )

                        // 出货失败锁货道数量
                        TitleDropdownComposable(
                            title = LangUtils.localizedStr(cachedStringsMap, "bg_replenish_shop_fail_count", R.string.bg_replenish_fail_count),
                            showValue = model.mShipFailCount.value,
                            dropdownList = shipFailLockList.toMutableList(),
                            onDropdown = {
                                if (it != model.mShipFailCount.value) {
                                    model.mShipFailCount.value = it
                                    model.checkData()
                                }
                            }
                        )

                    }

                    // 购物车
                    ShopCarCompsable(adapter, cachedStringsMap, model) {
                        // Shopping-cart count guard. If machine ship check is on and the cart
                        // count is currently "0", the new value is parked in tempShopCarCount and
                        // the risk dialog is opened instead of committing it. For example, with
                        // the check on and count "0", choosing "3" opens the dialog and the model
                        // is left unchanged.
                        if (model.isMachineShipCheck.value && model.shopCarCount.value == "0") {
                            tempShopCarCount.value = it
                            showShoppingCartTipsDialog.value = true
                        } else {
                            // Otherwise a numeric value above 3 is not committed yet; storing it
                            // in shopCartQuantity opens the large-quantity dialog, which commits
                            // it. Example: "8" parses to 8, so the dialog shows 8; "2" or "0"
                            // commit at once. A non-numeric string parses to 0 and is committed
                            // directly.
                            if ((it.toIntOrNull() ?: 0) > 3) {
                                shopCartQuantity.intValue = it.toIntOrNull() ?: 0
                            } else {
                                model.shopCarCount.value = it
                                model.checkData()
                            }
                        }
                    }

                    // 出货成功取货口闪灯
                    if (SerialportProtocolController.driverType == 256) {
                        // This section is shown only when driverType equals 256. The switch
                        // reports "8" on enabling and "0" on disabling, and the handler derives
                        // shipSuccessFlashingLights from the value, so "0" turns the lights off
                        // and any other time turns them on.
                        TitleDropdownSwitch(
                            LangUtils.localizedStr(cachedStringsMap, "pickup_port_flashes", R.string.pickup_port_flashes),
                            LangUtils.localizedStr(cachedStringsMap, "pickup_port_flashes_time", R.string.pickup_port_flashes_time),
                            model.shipSuccessFlashingLights,
                            model.flashingLightsTime,
                            YsCommon.LIST_FLASHING_LIGHTS_TIME.toMutableList(),
                            showHelp = true,
                            onValueChange = {
                                model.shipSuccessFlashingLights.value = it != "0"
                                model.flashingLightsTime.value = it
                                model.checkData()
                            },
                            onHelpClick = {
                                showGuideHelpDialog.value = true
                            },
                            isShopCar = false
                        )
                    }

                    // The empty-slot toggle is always shown; the ship-check and light-check panel
                    // below it is hidden for lifter drivers.
                    ToggleEmptySlot(model, cachedStringsMap)

                    if (!model.isLifterDriver.value) {
                        OpenLightCheckSwitch(model, cachedStringsMap)
                    }

                    // machineOnline is passed as the online flag, so the import button in this
                    // section only shows the phone tip while the machine is online.
                    ShopSlotCompsable(cachedStringsMap, model, model.machineOnline) {
                        YsUITools.showText(context, onlineTip)
                    }
                }

                // 保存按钮
                BaseEllipsisText(
                    LangUtils.localizedStr(cachedStringsMap, "bg_replenish_shop_save", R.string.save),
                    Modifier
                        .padding(vertical = dp(10f, adapter))
                        .fillMaxWidth()
                        .background(
                            colorResource(if (model.isDataChange.value) R.color.background_bg_theme else R.color.background_bg_theme_hide),
                            RoundedCornerShape(dp(6f, adapter))
                        )
                        .clickable(onClick = composeClick {
                            // The click is ignored while isDataChange is false, matching the faded
                            // background colour chosen for that state above; save is called with
                            // true as its second argument.
                            if (model.isDataChange.value) {
                                model.save(context, true)
                            }
                        })
                        .padding(vertical = dp(8f, adapter)),
                    sp(12f, adapter),
                    R.color.white,
                    alignment = Alignment.Center
                )
            }

        // 价格修改提示
        if (model.isShowPriceDialog.value) {
            // The model raises this flag itself; both buttons only clear it and change no data.
            TipMsgHelpDialog2(
                title = LangUtils.localizedStr(cachedStringsMap, "bg_replenish_shop_tip", R.string.tip),
                content = LangUtils.localizedStr(cachedStringsMap, "bg_replenish_shop_price_change_tip", R.string.bg_replenish_shop_price_change_tip),
                onConfirm = {
                    model.isShowPriceDialog.value = false
                },
                onCancel = {
                    model.isShowPriceDialog.value = false
                },
                confirmText = LangUtils.localizedStr(cachedStringsMap, "bg_replenish_shop_know", R.string.bg_web_setting_explain_confirm)
            )
        }

        // 显示CurrencySymbolDialog弹窗
        if (showCurrencySymbolDialog.value) {
            // A symbol is written through setPriceUnit only when it differs from the current unit;
            // the dialog closes on either callback, whether or not anything changed.
            CurrencySymbolDialog(cachedStringsMap, { bean ->
                if (bean.symbol != model.priceUnit.value) {
                    model.setPriceUnit(bean.symbol)
                }
                showCurrencySymbolDialog.value = false
            }, {
                showCurrencySymbolDialog.value = false
            })
        }

        // Drawn while the model reports isShowLoading, on top of the form because it comes later
        // in the Box.
        if (model.isShowLoading.value) {
            LoadingDialog(LangUtils.localizedStr(cachedStringsMap, "bg_replenish_shop_loading", R.string.loading))
        }

        // 显示ShoppingCartTipsDialog弹窗
        if (showShoppingCartTipsDialog.value && model.isMachineShipCheck.value) {
            // Requires both the local flag and isMachineShipCheck, so the dialog disappears if
            // ship check is turned off while it is pending; the pending value then stays in
            // tempShopCarCount without being committed.
            ShoppingCartTipsDialog(
                LangUtils.localizedStr(cachedStringsMap, "bg_replenish_risk_tip", R.string.bg_replenish_risk_tip),
                LangUtils.localizedStr(cachedStringsMap, "bg_replenish_risk_tip_content", R.string.bg_replenish_risk_tip_content),
                LangUtils.localizedStr(cachedStringsMap, "bg_replenish_risk_tip_content1", R.string.bg_replenish_risk_tip_content1),
                LangUtils.localizedStr(cachedStringsMap, "bg_replenish_risk_tip_content_hint", R.string.bg_replenish_risk_tip_content_hint),
                LangUtils.localizedStr(cachedStringsMap, "bg_replenish_risk_tip_keep", R.string.bg_replenish_risk_tip_keep),
                LangUtils.localizedStr(cachedStringsMap, "bg_replenish_risk_tip_confirm", R.string.bg_replenish_risk_tip_confirm),
                {
                    // First callback: commit the parked count and leave machine ship check on.
                    // This path skips the above-3 warning, so a parked "8" is written as is.
                    showShoppingCartTipsDialog.value = false
                    model.shopCarCount.value = tempShopCarCount.value
                    model.checkData()
                },
                {
                    // Second callback: commit the parked count and turn machine ship check off,
                    // but only when the parked value differs from the current count; if they are
                    // equal nothing changes besides closing the dialog.
                    showShoppingCartTipsDialog.value = false
                    // 关闭机器出货检测
                    if (tempShopCarCount.value != model.shopCarCount.value) {
                        model.shopCarCount.value = tempShopCarCount.value
                        model.isMachineShipCheck.value = false
                        model.checkData()
                    }
                }
            )
        }

        // 显示GuideHelpDialog弹窗
        if (showGuideHelpDialog.value) {
            // Opened from the help icon of the flashing-light switch; its only callback closes it.
            GuideHelpDialog(
                GuideHelpType.GUIDE_REPLENISH_SHOP,
                LangUtils.localizedStr(cachedStringsMap, "bg_replenish_shop_guide_help", R.string.operation_manual)
            ) {
                showGuideHelpDialog.value = false
            }
        }

        // 购物车数量过大提示
        if (shopCartQuantity.intValue > 0) {
            // Shown whenever shopCartQuantity is above 0. The content joins the localized maximum
            // label, ":", the quantity and a newline before the explanation. Its onCancel commits
            // the quantity as a string, calls checkData(), then resets the counter to 0, which
            // closes the dialog.
            TipMsgHelpDialog2(
                title = LangUtils.localizedStr(cachedStringsMap, "bg_replenish_risk_tip", R.string.bg_replenish_risk_tip),
                content = LangUtils.localizedStr(cachedStringsMap, "bg_replenish_shop_count_max", R.string.bg_replenish_shop_count_mx) + ":" + shopCartQuantity.intValue + "\n" +
                        LangUtils.localizedStr(cachedStringsMap, "bg_replenish_shop_count_content", R.string.bg_replenish_shop_count_content),
                onCancel = {
                    model.shopCarCount.value = shopCartQuantity.intValue.toString()
                    model.checkData()
                    shopCartQuantity.intValue = 0
                },
                confirmText = LangUtils.localizedStr(cachedStringsMap, "bg_replenish_shop_know", R.string.bg_i_know),
                contentTextAlign = TextAlign.Left
            )
        }

        // 重启驱动提示
        if (model.showRebootDriveDialog.value) {
            // The model raises this flag; dismissing it only clears the flag.
            TipMsgHelpDialog2(
                title = LangUtils.localizedStr(cachedStringsMap, "bg_replenish_shop_tip", R.string.tip),
                content = LangUtils.localizedStr(cachedStringsMap, "bg_replenish_shop_reboot_tip", R.string.bg_replenish_shop_reboot_tip),
                onCancel = {
                    model.showRebootDriveDialog.value = false
                },
                confirmText = LangUtils.localizedStr(cachedStringsMap, "bg_replenish_shop_know", R.string.bg_i_know),
                contentTextAlign = TextAlign.Center
            )
        }
    }
}

/**
 * Shopping-cart section with two layouts. For lifter drivers it shows an inline panel whose edits
 * go straight to the model; otherwise it delegates to TitleDropdownSwitch and routes every value
 * through onShopCarCountChange, so the root screen's guards apply only in that second layout.
 */
@Composable
private fun ShopCarCompsable(
    designAdapter: DesignAdapter,
    cachedStringsMap: State<Map<String, String>>,
    viewModel: ReplenishShopViewModel2,
    onShopCarCountChange: (String) -> Unit = {}
) {
    // Lifter layout: the cart switch, count, cart mode and light type all write their state field
    // and call checkData() immediately, with no risk or quantity dialog.
    if (viewModel.isLifterDriver.value) {
        val lightTypeList = viewModel.lightTypeList.collectAsStateWithLifecycle()
        val lifterCarList = viewModel.lifterCarList.collectAsStateWithLifecycle()
        var maxTitleWidth by remember { mutableIntStateOf(0) }
        var showCarHelpDialog by remember { mutableStateOf(false) }
        Column(
            modifier = Modifier
                .padding(top = dp(10f, designAdapter), bottom = dp(5f, designAdapter))
                .background(colorResource(R.color.white), RoundedCornerShape(dp(6f, designAdapter)))
                .padding(dp(10f, designAdapter))
        ) {
            Row(
                modifier = Modifier
                    .onSizeChanged { maxTitleWidth = it.width }
                    .fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                BaseEllipsisText(
                    LangUtils.localizedStr(cachedStringsMap, "bg_replenish_shop_car", R.string.bg_replenish_shop_car),
                    Modifier
                        .fillMaxWidth()
                        .weight(1f),
                    sp(11f, designAdapter),
                    R.color.background_text_title_two,
                    maxLines = 3,
                    alignment = Alignment.CenterStart
                )
                // Toggling the cart here flips only isShopCar; shopCarCount keeps its previous
                // value whether the cart is turned on or off.
                CommSwitch(
                    viewModel.isShopCar.value,
                    {
                        viewModel.isShopCar.value = it
                        viewModel.checkData()
                    },
                    Modifier.padding(horizontal = dp(5f, designAdapter)),
                    dp(25f, designAdapter),
                    dp(15f, designAdapter),
                    colorResource(R.color.background_bg_theme)
                )
            }

            // Count and cart-mode dropdowns are shown only while the cart is on; the light-type
            // dropdown below is always shown in this layout.
            if (viewModel.isShopCar.value) {
                // Uses LIST_SHOP_CAR_LIMIT_SMALL, while the non-lifter layout uses
                // LIST_SHOP_CAR_LIMIT.
                TitleDropdownComposable(
                    title = LangUtils.localizedStr(cachedStringsMap, "bg_replenish_shop_car_count", R.string.bg_replenish_shop_car_count),
                    showValue = viewModel.shopCarCount.value,
                    dropdownList = YsCommon.LIST_SHOP_CAR_LIMIT_SMALL.toMutableList(),
                    onDropdown = {
                        viewModel.shopCarCount.value = it
                        viewModel.checkData()
                    }
                )

                TitleDropdownComposable(
                    title = LangUtils.localizedStr(cachedStringsMap, "bg_replenish_shop_lifter_car_mode", R.string.bg_replenish_shop_car_mode),
                    showValue = viewModel.lifterCarShow.value,
                    dropdownList = lifterCarList.value.toMutableList(),
                    onDropdown = {
                        viewModel.lifterCarShow.value = it
                        viewModel.checkData()
                    },
                    isHelp = true,
                    onHelpClick = {
                        showCarHelpDialog = true
                    }
                )
            }

            TitleDropdownComposable(
                title = LangUtils.localizedStr(cachedStringsMap, "bg_replenish_shop_light_type", R.string.bg_debug_setting_light_type),
                showValue = viewModel.lightTypeShow.value,
                dropdownList = lightTypeList.value.toMutableList(),
                onDropdown = {
                    viewModel.lightTypeShow.value = it
                    viewModel.checkData()
                }
            )
        }

        // Help dialog for the lifter cart mode, opened by the help icon on that dropdown and
        // closed by its only button.
        if (showCarHelpDialog) {
            TipMsgHelpDialog2(
                title = LangUtils.localizedStr(cachedStringsMap, "bg_replenish_shop_function_description", R.string.function_description),
                content = LangUtils.localizedStr(cachedStringsMap, "bg_replenish_shop_lifter_car_tip", R.string.bg_replenish_shop_lifter_car_tip),
                onCancel = {
                    showCarHelpDialog = false
                },
                confirmText = LangUtils.localizedStr(cachedStringsMap, "bg_replenish_shop_confirm", R.string.confirm),
                contentTextAlign = TextAlign.Left)
        }
    } else {
        // Non-lifter layout: isShopCar and shopCarCount are passed as MutableState, but this
        // switch only reads them; changes are reported as strings through onShopCarCountChange and
        // written by the root screen.
        TitleDropdownSwitch(
            LangUtils.localizedStr(cachedStringsMap, "bg_replenish_shop_car", R.string.bg_replenish_shop_car),
            LangUtils.localizedStr(cachedStringsMap, "bg_replenish_shop_car_count", R.string.bg_replenish_shop_car_count),
            viewModel.isShopCar,
            viewModel.shopCarCount,
            YsCommon.LIST_SHOP_CAR_LIMIT.toMutableList(),
            onValueChange = onShopCarCountChange,
            isShopCar = true
        )
    }
}

/**
 * A titled switch with a dropdown that appears only while the switch is on. It keeps its own check
 * flag, so the switch can respond at once, and reports every change as a string through
 * onValueChange, leaving the caller to decide what is stored.
 */
@Composable
private fun TitleDropdownSwitch(
    title: String,
    childTitle: String,
    isChecked: MutableState<Boolean>,
    dropdownValue: MutableState<String>,
    dropdownList: MutableList<String>,
    showHelp: Boolean? = false,
    onValueChange: (String) -> Unit = {},
    onHelpClick: (() -> Unit)? = null,
    isShopCar: Boolean
) {
    // Local copy of the on/off state. It is seeded from isChecked.value and re-synced only when
    // that value changes; toggling sets it directly, so until the caller changes isChecked it may
    // differ from the model.
    var check by remember { mutableStateOf(false) }
    // Keyed on isChecked.value, so an external change, such as the model being initialised or the
    // caller committing a value, overwrites the local flag.
    LaunchedEffect(isChecked.value) {
        check = isChecked.value
    }
    val adapter = DesignAdapter.LocalDesignAdapter.current
    var maxTitleWidth by remember { mutableIntStateOf(0) }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = dp(5f, adapter))
            .background(colorResource(R.color.white), RoundedCornerShape(dp(6f, adapter)))
            .padding(dp(10f, adapter))
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Row(
                modifier = Modifier
                    .onSizeChanged { maxTitleWidth = it.width }
                    .fillMaxWidth()
                    .weight(1f),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // 为帮助图标留出空间
                BaseEllipsisText(
                    title,
                    Modifier.widthIn(max = Dp(maxTitleWidth.toFloat()) - dp(30f, adapter)),
                    sp(11f, adapter),
                    R.color.background_text_title_two,
                    maxLines = 3,
                    alignment = Alignment.CenterStart
                )
                // showHelp is nullable; only an explicit true draws the icon, so null and false
                // both hide it.
                if (showHelp == true) {
                    Image(
                        painter = painterResource(R.mipmap.icon_help),
                        contentDescription = "",
                        modifier = Modifier
                            .size(dp(22f, adapter))
                            .padding(horizontal = dp(5f, adapter))
                            .clickable { onHelpClick?.invoke() }
                    )
                }
            }
            // Switch events set the local flag first, then report a default value to the caller.
            CommSwitch(
                check,
                {
                    check = it
                    // 开启时购物车默认3，其他默认8；关闭时为0
                    if (isShopCar) {
                        // The cart variant reports "3" when switched on and "0" when switched off;
                        // the other variant reports "8" and "0". In the root screen a cart "3"
                        // passes the above-3 check and is committed directly, unless the risk
                        // dialog intercepts it.
                        if (check) onValueChange("3") else onValueChange("0")
                    } else {
                        if (check) onValueChange("8") else onValueChange("0")
                    }
                },
                Modifier.padding(horizontal = dp(5f, adapter)),
                dp(25f, adapter),
                dp(15f, adapter),
                colorResource(R.color.background_bg_theme)
            )
        }

        // The dropdown follows the local flag, not isChecked, and shows an empty value when the
        // current value is "0".
        if (check) {
            TitleDropdownComposable(
                title = childTitle,
                showValue = if (dropdownValue.value == "0") "" else dropdownValue.value,
                dropdownList = dropdownList,
                onDropdown = {
                    onValueChange(it)
                }
            )
        }
    }
}

/**
 * Card with the full-screen switch and the slot-info import and export buttons. Import is blocked
 * while onlineStauts is true, where the tip callback runs instead; export always opens a path
 * dialog first and hands the chosen path to the model.
 */
@Composable
private fun ShopSlotCompsable(
    cachedStringsMap: State<Map<String, String>>,
    viewModel: ReplenishShopViewModel2,
    onlineStauts: MutableState<Boolean>,
    showOnLineTip: () -> Unit
) {
    val adapter = DesignAdapter.LocalDesignAdapter.current
    val showExportDialog = remember { mutableStateOf(false) }
    val context = LocalContext.current
    Column(
        modifier = Modifier
            .padding(vertical = dp(5f, adapter))
            .background(colorResource(R.color.white), RoundedCornerShape(dp(6f, adapter)))
            .padding(dp(10f, adapter))
    ) {
        // 全屏
        Row(verticalAlignment = Alignment.CenterVertically) {
            BaseEllipsisText(
                LangUtils.localizedStr(cachedStringsMap, "bg_replenish_shop_full_screen", R.string.bg_replenish_full_screen),
                Modifier
                    .fillMaxWidth()
                    .weight(1f),
                sp(11f, adapter),
                R.color.background_text_title_two,
                alignment = Alignment.CenterStart
            )
            CommSwitch(
                viewModel.isFullScreen.value,
                {
                    viewModel.isFullScreen.value = it
                    viewModel.checkData()
                },
                Modifier.padding(end = dp(5f, adapter)),
                dp(25f, adapter),
                dp(15f, adapter),
                colorResource(R.color.background_bg_theme)
            )
        }

        Spacer(Modifier.size(dp(10f, adapter)))

        // 货道信息导入导出
        Row(verticalAlignment = Alignment.CenterVertically) {
            BaseEllipsisText(
                LangUtils.localizedStr(cachedStringsMap, "bg_replenish_shop_slot_info", R.string.bg_about_config_title_road),
                Modifier
                    .fillMaxWidth()
                    .weight(1f),
                sp(11f, adapter),
                R.color.background_text_title_two,
                alignment = Alignment.CenterStart
            )
            BaseEllipsisText(
                LangUtils.localizedStr(cachedStringsMap, "bg_replenish_shop_import", R.string.data_import),
                Modifier
                    .padding(horizontal = dp(10f, adapter))
                    .widthIn(min = dp(10f, adapter), max = dp(100f, adapter))
                    .background(colorResource(R.color.background_bg_theme), RoundedCornerShape(dp(5f, adapter)))
                    .clickable(onClick = composeClick {
                        // Online check happens at click time, so the same button imports or shows
                        // the tip depending on the current value of the state.
                        if (onlineStauts.value) {
                            showOnLineTip()
                        } else {
                            viewModel.slotInfoImport(context, cachedStringsMap)
                        }
                    })
                    .padding(horizontal = dp(10f, adapter), vertical = dp(5f, adapter)),
                sp(11f, adapter),
                R.color.white
            )
            BaseEllipsisText(
                LangUtils.localizedStr(cachedStringsMap, "bg_replenish_shop_export", R.string.data_export),
                Modifier
                    .widthIn(min = dp(10f, adapter), max = dp(100f, adapter))
                    .background(colorResource(R.color.background_bg_theme), RoundedCornerShape(dp(5f, adapter)))
                    .clickable(onClick = composeClick {
                        // Export has no online check; it only opens the path dialog below.
                        showExportDialog.value = true
                    })
                    .padding(horizontal = dp(10f, adapter), vertical = dp(5f, adapter)),
                sp(11f, adapter),
                R.color.white
            )
        }
    }

    if (showExportDialog.value) {
        // The local-option label gets "(YsConfig)" appended after its localized text. On confirm
        // the dialog is closed before slotInfoExport runs with the chosen value.
        ExportPathSelectDialog(
            LangUtils.localizedStr(cachedStringsMap, "bg_replenish_shop_export_title", R.string.data_export_slotinfo),
            LangUtils.localizedStr(cachedStringsMap, "bg_replenish_shop_export_path", R.string.data_export_path),
            LangUtils.localizedStr(cachedStringsMap, "bg_replenish_shop_export_local", R.string.data_export_local) + "(YsConfig)",
            LangUtils.localizedStr(cachedStringsMap, "bg_replenish_shop_export", R.string.data_export),
            {
                showExportDialog.value = false
                viewModel.slotInfoExport(context, it, cachedStringsMap)
            },
            {
                showExportDialog.value = false
            }
        )
    }
}

/**
 * Machine ship check switch with two dependent light-check switches that are shown only while ship
 * check is on.
 */
@Composable
private fun OpenLightCheckSwitch(
    viewModel: ReplenishShopViewModel2,
    cachedStringsMap: State<Map<String, String>>
) {
    val context = LocalContext.current
    val adapter = DesignAdapter.LocalDesignAdapter.current
    Column(
        modifier = Modifier
            .padding(vertical = dp(5f, adapter))
            .background(colorResource(R.color.white), RoundedCornerShape(dp(6f, adapter)))
            .padding(dp(10f, adapter))
    ) {
        // 机器出货检测
        Row {
            BaseEllipsisText(
                LangUtils.localizedStr(cachedStringsMap, "bg_replenish_shop_machine_check", R.string.bg_debug_setting_machine_check),
                Modifier
                    .fillMaxWidth()
                    .weight(1f),
                sp(11f, adapter),
                R.color.background_text_title_two,
                alignment = Alignment.CenterStart
            )
            CommSwitch(
                viewModel.isMachineShipCheck.value,
                {
                    // Turning ship check off also clears both light-check flags before checkData()
                    // runs, so neither stays on while its switches are hidden; turning it on
                    // leaves them as they were.
                    viewModel.isMachineShipCheck.value = it
                    // 关闭出货检测时同时关闭光检
                    if (!it) {
                        viewModel.isLightCheck.value = false
                        viewModel.isLightAutoCheck.value = false
                    }
                    viewModel.checkData()
                },
                Modifier.padding(horizontal = dp(5f, adapter)),
                dp(25f, adapter),
                dp(15f, adapter),
                colorResource(R.color.background_bg_theme)
            )
        }

        // Both light-check rows are hidden while ship check is off; their flags were already
        // cleared by the switch handler above.
        if (viewModel.isMachineShipCheck.value) {
            // 光检
            Row(
                modifier = Modifier.padding(
                    top = dp(12f, adapter),
                    start = dp(5f, adapter),
                    end = dp(5f, adapter)
                )
            ) {
                BaseEllipsisText(
                    LangUtils.localizedStr(cachedStringsMap, "bg_replenish_shop_light_check", R.string.bg_debug_setting_light_check),
                    Modifier
                        .fillMaxWidth()
                        .weight(1f),
                    sp(11f, adapter),
                    R.color.background_text_title_two,
                    alignment = Alignment.CenterStart
                )
                CommSwitch(
                    viewModel.isLightCheck.value,
                    {
                        viewModel.isLightCheck.value = it
                        viewModel.checkData()
                    },
                    Modifier.padding(horizontal = dp(5f, adapter)),
                    dp(25f, adapter),
                    dp(15f, adapter),
                    colorResource(R.color.background_bg_theme)
                )
            }

            // 自动光检
            Row(
                modifier = Modifier.padding(
                    top = dp(12f, adapter),
                    start = dp(5f, adapter),
                    end = dp(5f, adapter)
                )
            ) {
                BaseEllipsisText(
                    LangUtils.localizedStr(cachedStringsMap, "bg_replenish_shop_light_auto", R.string.bg_debug_setting_light_auto),
                    Modifier
                        .fillMaxWidth()
                        .weight(1f),
                    sp(11f, adapter),
                    R.color.background_text_title_two,
                    alignment = Alignment.CenterStart
                )
                CommSwitch(
                    viewModel.isLightAutoCheck.value,
                    {
                        viewModel.isLightAutoCheck.value = it
                        viewModel.checkData()
                    },
                    Modifier.padding(horizontal = dp(5f, adapter)),
                    dp(25f, adapter),
                    dp(15f, adapter),
                    colorResource(R.color.background_bg_theme)
                )
            }
        }
    }
}

/**
 * Single row bound to isHideEmptySlot.
 */
@Composable
private fun ToggleEmptySlot(
    viewModel: ReplenishShopViewModel2,
    cachedStringsMap: State<Map<String, String>>
) {
    val adapter = DesignAdapter.LocalDesignAdapter.current
    // 隐藏空货道
    Row(
        modifier = Modifier
            .padding(vertical = dp(5f, adapter))
            .background(colorResource(R.color.white), RoundedCornerShape(dp(6f, adapter)))
            .padding(dp(10f, adapter))
    ) {
        BaseEllipsisText(
            LangUtils.localizedStr(cachedStringsMap, "bg_replenish_shop_hide_empty_slot", R.string.bg_replenish_shop_hide_empty_slot),
            Modifier
                .fillMaxWidth()
                .weight(1f),
            sp(11f, adapter),
            R.color.background_text_title_two,
            alignment = Alignment.CenterStart
        )
        // Each toggle writes isHideEmptySlot and calls checkData(), the same write-then-check
        // pattern used by the other switches.
        CommSwitch(
            viewModel.isHideEmptySlot.value,
            {
                viewModel.isHideEmptySlot.value = it
                viewModel.checkData()
            },
            Modifier.padding(horizontal = dp(5f, adapter)),
            dp(25f, adapter),
            dp(15f, adapter),
            colorResource(R.color.background_bg_theme)
        )
    }
}
