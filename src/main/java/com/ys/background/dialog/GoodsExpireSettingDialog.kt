/*
 * A Compose dialog lets the user switch an expiry warning on or off and choose how near expiry it
 * triggers, reporting the choice through onConfrim. Three pieces of remembered state drive it:
 * whether the warning is on, whether the wheel picker is open, and the time string shown in the
 * time row. The switch and the picker only change that state, and nothing reaches the caller until
 * the confirm text is tapped, so back and cancel leave the caller's value as it was.
 */
package com.ys.background.dialog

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
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp

import com.ys.background.compose.basicInfosetting.comm.LayoutTitleDialog
import com.ys.background.compose.basicInfosetting.comm.LayoutTitleSwitch
import com.ys.compose.base.BaseDialog
import com.ys.compose.base.BaseText
import com.ys.constant.YsCommon
import com.ys.service.YsServiceManager
import com.ys.res.R

/**
 * The state is remembered without keys, so if the caller passes a different expireTime while the
 * dialog stays composed, the switch and the shown time keep their first values.
 */
@Composable
fun GoodsExpireSettingDialog(
    expireTime: String,
    dismiss: () -> Unit,
    onConfrim: (String) -> Unit
) {
    // An expire time of "0" means the expiry warning is switched off
    var isExpireWarrn by remember { mutableStateOf(expireTime != "0") }
    var showSelectTime by remember { mutableStateOf(false) }
    // Holds the candidate value; for an incoming "0" the switch starts off and this also starts as
    // "0".
    var showExpireTime by remember { mutableStateOf(expireTime) }
    BaseDialog {
        Box(
            modifier = Modifier,
            contentAlignment = Alignment.TopStart
        ) {
            Column(
                modifier = Modifier.padding(start = 30.dp, top = 20.dp, end = 30.dp, bottom = 10.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Row(
                    modifier = Modifier,
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // The weighted spacer takes all free width, pushing the back text to the right
                    // edge of the row.
                    Spacer(Modifier.fillMaxWidth().weight(1f))
                    BaseText(
                        modifier = Modifier.clickable { dismiss() },
                        text = YsServiceManager.getInstance().getString(R.string.back)
                    )
                }
                Spacer(Modifier.padding(20.dp))
                BaseText(
                    text = YsServiceManager.getInstance().getString(R.string.bg_replenish_warrn_expire)
                )
                Spacer(Modifier.padding(20.dp))
                LayoutTitleSwitch(
                    title = YsServiceManager.getInstance().getString(R.string.bg_replenish_expire_switch),
                    checked = isExpireWarrn,
                    onCheckedChange = {
                        isExpireWarrn = it
                        if (isExpireWarrn) {
                            // Turning the switch on always resets the time to "12", replacing any
                            // incoming or picked value; for example "24" becomes "12" after
                            // switching off and on again. Turning it off leaves this value
                            // unchanged, because confirm sends "0" in that case anyway.
                            showExpireTime = "12"
                        }
                    }
                )
                // The time row exists only while the warning is on, so the picker can only be
                // opened then.
                if (isExpireWarrn) {
                    Spacer(Modifier.size(20.dp))
                    LayoutTitleDialog(
                        title = YsServiceManager.getInstance().getString(R.string.bg_replenish_expire_time_near),
                        text = showExpireTime,
                        onShowDialog = {
                            showSelectTime = true
                        }
                    )
                }
                Spacer(Modifier.size(40.dp))
                HorizontalDivider(
                    thickness = 1.dp,
                    color = colorResource(R.color.background_border_line)
                )
                Row(
                    modifier = Modifier,
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    BaseText(
                        modifier = Modifier.fillMaxWidth().weight(1f)
                            .clickable {
                                // Cancel closes the dialog without calling onConfrim.
                                dismiss()
                            }
                            .padding(vertical = 20.dp),
                        text = YsServiceManager.getInstance().getString(R.string.cancel)
                    )
                    VerticalDivider(
                        modifier = Modifier.height(70.dp),
                        thickness = 1.dp,
                        color = colorResource(R.color.background_border_line)
                    )
                    BaseText(
                        modifier = Modifier.fillMaxWidth().weight(1f)
                            .clickable {
                                // Confirm does not call dismiss itself, so closing the dialog
                                // after a confirm is up to the caller. With the switch off, "0" is
                                // sent whatever time is still shown.
                                if (isExpireWarrn) {
                                    onConfrim(showExpireTime)
                                } else {
                                    onConfrim("0")
                                }
                            }
                            .padding(vertical = 20.dp),
                        text = YsServiceManager.getInstance().getString(R.string.confirm)
                    )
                }
            }
            if (showSelectTime) {
                // A fresh mutable copy of LIST_EXPIRE_TIME is made on each recomposition while the
                // picker is open, and the current time is passed in with it. The first lambda
                // closes the picker and keeps the old time, while the second stores the chosen
                // item.
                SelectedWheelDialog(
                    YsCommon.LIST_EXPIRE_TIME.toMutableList(),
                    YsServiceManager.getInstance().getString(R.string.bg_replenish_select_time),
                    showExpireTime,
                    {
                        showSelectTime = false
                    },
                    { item ->
                        showExpireTime = item
                        // Closing the picker after a choice shows the chosen item in the time row,
                        // but it still has to be confirmed before the caller gets it.
                        showSelectTime = false
                    }
                )
            }
        }
    }
}
