/*
 * Renders the age-verification-before-payment settings panel: a switch, an animated row that opens
 * a wheel picker of verification methods, a red warning text and a confirm button. The switch and
 * the chosen method are stored in the view model's `ageVerPay` and `verMethod` holders, which the
 * composable reads and writes directly. The dialog flag is the only state held locally. The switch
 * is saved through `YsDataManager` as soon as it changes. A picked method is saved on the IO
 * dispatcher, and confirm calls `model.confirmAgeVerPay` only when the switch is on and a real
 * method is chosen.
 */
package com.ys.background.compose.paymode

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandVertically
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.ys.background.common.ui.basicinfosetting.CommBorderBox
import com.ys.background.common.ui.basicinfosetting.CommGradientButton
import com.ys.background.common.ui.basicinfosetting.CommWheelPickDialog
import com.ys.background.compose.basicInfosetting.comm.LayoutTitleDialog
import com.ys.background.compose.basicInfosetting.comm.LayoutTitleSwitch
import com.ys.background.viewmodel.AgeVerPayViewModel
import com.ys.compose.base.BaseText
import com.ys.logger.YsLog
import com.ys.res.R
import com.ys.service.YsServiceManager
import com.ys.service.config.YsDataManager
import com.ys.tools.utils.YsUITools

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

private const val TAG = "AgeVerPay"
@Composable
fun AgeVerPay(model: AgeVerPayViewModel = AgeVerPayViewModel.getInstance()) {
    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()
    // `remember` keeps the model's own state object, so assignments here change the model's
    // holder, not a local copy.
    val ageVerPay = remember { model.ageVerPay }
    // The dialog flag is local, so it starts false again whenever this composable re-enters
    // composition.
    val showVerMethodDialog = remember { mutableStateOf(false) }
    val verMethod = remember { model.verMethod }
    CommBorderBox() {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            LayoutTitleSwitch(
                title = YsServiceManager.getInstance()
                    .getString(R.string.bg_age_verif_before_payment),
                checked = ageVerPay.value,
                onCheckedChange = {
                    ageVerPay.value = it
                    YsDataManager.setAgeVerPay(ageVerPay.value)
                    if (!ageVerPay.value) {
                        // Turning the switch off resets the method to the placeholder prompt.
                        // After the switch is turned back on, the confirm check fails until a
                        // method is picked again.
                        verMethod.value = YsServiceManager.getInstance()
                            .getString(R.string.bg_please_select_ver_method)
                    }
                    coroutineScope.launch(Dispatchers.IO) {
                        // Logging runs on the IO dispatcher so the switch callback itself does not
                        // block on the logger.
                        YsLog.getInstance().d(
                            TAG,
                            "支付前年龄验证：${ageVerPay.value}"
                        )
                    }
                }
            )

            Spacer(modifier = Modifier.height(20.dp))
            // The method row exists only while the switch is on. It expands from the top on enter
            // and shrinks toward the bottom on exit, taking 350 ms each way.
            AnimatedVisibility(
                visible = ageVerPay.value,
                enter = expandVertically(
                    animationSpec = tween(350),
                    expandFrom = Alignment.Top
                ),
                exit = shrinkVertically(
                    animationSpec = tween(350),
                    shrinkTowards = Alignment.Bottom
                )
                ) {
                    // `onShowDialog` writes whatever boolean it receives into the dialog flag. The
                    // picker itself is drawn at the end of the box, outside this column.
                    LayoutTitleDialog(
                        title = YsServiceManager.getInstance()
                            .getString(R.string.bg_ver_method),
                        text = verMethod.value,
                        onShowDialog = {
                            showVerMethodDialog.value = it
                        }
                    )

                    Spacer(modifier = Modifier.height(40.dp))
                }

                Spacer(modifier = Modifier.height(20.dp))
                BaseText(
                    text = YsServiceManager.getInstance()
                        .getString(R.string.bg_age_verif_before_payment_precautions),
                    color = colorResource(R.color.red),
                    fontSize = 24.0f,
                    weight = FontWeight.Bold
                )
                Spacer(modifier = Modifier.height(40.dp))
                CommGradientButton(
                    text = YsServiceManager.getInstance().getString(R.string.confirm)
                ) {
                    // The placeholder text serves as the "nothing chosen" marker, so the check
                    // compares strings from the same resource. For example, with the switch on but
                    // the method still showing the prompt, a toast repeats the prompt instead of
                    // confirming.
                    if (ageVerPay.value && verMethod.value != YsServiceManager
                            .getInstance().getString(R.string.bg_please_select_ver_method)
                    ) {
                        model.confirmAgeVerPay(context)
                    } else {
                        YsUITools.showText(
                            context, YsServiceManager.getInstance()
                                .getString(R.string.bg_please_select_ver_method)
                        )
                    }
                }
            }
        }

        // While the flag is true, the method list is fetched from the model on each recomposition,
        // and the picker opens with the current method preselected.
        if (showVerMethodDialog.value) {

            val verMethodList = model.getVerMethodList()

            CommWheelPickDialog(
                verMethodList,
                YsServiceManager.getInstance().getString(R.string.bg_age_verif_before_payment),
                verMethod.value,
                dismiss = {
                    showVerMethodDialog.value = false
                },
                onConfirm = {
                    verMethod.value = it
                    showVerMethodDialog.value = false
                    coroutineScope.launch(Dispatchers.IO) {
                        // The state is updated before this save is launched, so the new choice
                        // shows in the row right away, even while the write is still pending.
                        model.saveVerMethod(it)
                    }
                }
            )
        }
    }
