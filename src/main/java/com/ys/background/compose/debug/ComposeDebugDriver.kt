/*
 * Draws a scrollable debug screen that reads and writes driver parameters and shows machine and
 * drive status. All of its state comes from the view model returned by
 * DebugDriverViewModel.getInstance(). Three parameter blocks (query, set, execute) are drawn by
 * LayoutLifterDriverTitle from that view model's MutableState fields, and each block's button
 * calls the matching driver* method. Each block's result text is read back from the view model, so
 * recomposition shows new results. One DropdownMenu serves all three selectors: showParamDialog
 * holds 1, 2 or 3 for the block that opened it and 0 when the menu is closed. A loading dialog is
 * drawn over the screen while showLoadingDialog is true.
 */
package com.ys.background.compose.debug

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp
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
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.OutlinedTextField
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.ys.background.common.ui.basicinfosetting.DownwardTriangleIcon
import com.ys.compose.base.BaseButton
import com.ys.compose.base.BaseText
import com.ys.compose.base.LoadingDialog
import com.ys.res.R
import com.ys.service.YsServiceManager
import com.ys.tools.utils.DataUtils
import kotlin.text.Regex

internal object ComposeDebugDriver {
    val numberLabel: @Composable () -> Unit = {
        Text(
            "数字",
            fontSize = 12.sp,
            maxLines = 1
        )
    }


    /**
     * Same styling as numberLabel; only the label text differs.
     */
    val hexLabel: @Composable () -> Unit = {
        Text(
            "0x开头的十六进制数据",
            fontSize = 12.sp,
            maxLines = 1
        )
    }
}

@Composable
fun ComposeDebugDriver() {
    // Fetched on every recomposition rather than remembered; the screen holds no state of its own,
    // and everything it shows or edits lives in this view model.
    val viewModel = DebugDriverViewModel.getInstance()

    Box(
        modifier = Modifier,
        contentAlignment = Alignment.TopStart,
    ) {
        LifterDebugSetting(viewModel)
        // Box stacks its children, so the loading dialog is drawn over the settings column, not
        // beside it; dismissing it only sets the flag back to false.
        if (viewModel.showLoadingDialog.value)
        {
            LoadingDialog(
                loadTip = YsServiceManager.getInstance().getString(R.string.loading),
                onDimiss =
                {
                    viewModel.showLoadingDialog.value = false
                }
            )
        }
    }
}

@Composable
private fun LifterDebugSetting(viewModel: DebugDriverViewModel) {
    // Read here because LocalContext is only readable inside composition; the click lambdas below
    // run outside it and hand this context to the driver calls.
    val context = LocalContext.current
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight()
            .verticalScroll(rememberScrollState())
            .padding(5.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {

        // Query block: its selector sets showParamDialog to 1 so the shared menu is marked as
        // opened by this block, its button calls driverQueryParams, and the reply is shown from
        // resultQueryData below.
        LayoutLifterDriverTitle(
            YsServiceManager.getInstance().getString(R.string.query_params),
            YsServiceManager.getInstance().getString(R.string.query),
            viewModel.selectQueryParams,
            viewModel.showInputQueryDataFormatState,
            viewModel.inputQueryParams,
            onSelectClick =
            {
                viewModel.showParamDialog.intValue = 1
            },
            onButton =
            {
                viewModel.driverQueryParams(context)
            }
        )
        BaseText(
            text = viewModel.resultQueryData.value,
        )

        // Set block with the same layout: selector code 2, the button calls driverSetParams, and
        // the reply is shown from resultSetData.
        LayoutLifterDriverTitle(
            YsServiceManager.getInstance().getString(R.string.set_params),
            YsServiceManager.getInstance().getString(R.string.setting),
            viewModel.selectSetParams,
            viewModel.showInputSetDataFormatState,
            viewModel.inputSetParams,
            onSelectClick =
            {
                viewModel.showParamDialog.intValue = 2
            },
            onButton =
            {
                viewModel.driverSetParams(context)
            }
        )
        BaseText(
            text = viewModel.resultSetData.value,
        )

        Column()
        {
            // Execute block, selector code 3. It shares this inner Column with the DropdownMenu,
            // so the menu is laid out relative to this block whichever selector opened it.
            LayoutLifterDriverTitle(
                YsServiceManager.getInstance().getString(R.string.bg_debug_voltage_setting_execute),
                YsServiceManager.getInstance().getString(R.string.execute),
                viewModel.selectActionParams,
                viewModel.showInputActionDataFormatState,
                viewModel.inputActionParams,
                onSelectClick =
                {
                    viewModel.showParamDialog.intValue = 3
                },
                onButton =
                {
                    viewModel.driverActionParams(context)
                }
            )

            // Open whenever showParamDialog is above 0, and a tap outside resets it to 0. Clicking
            // an item does not reset it here, so whether the menu closes after a choice rests on
            // initParamsDataFormat.
            DropdownMenu(
                expanded = viewModel.showParamDialog.intValue > 0,
                onDismissRequest =
                {
                    viewModel.showParamDialog.intValue = 0
                },
                modifier = Modifier
                    .wrapContentHeight()
                    .width(600.dp)
                    .background(Color.White)
                    .padding(vertical = 30.dp)
            )
            {
                // One entry per option in optionList, and the same list serves all three blocks;
                // ComposeDebugDriverLifterOptionText returns a composable lambda that is invoked
                // at once to draw the label.
                viewModel.optionList.forEach { option ->
                    DropdownMenuItem(
                        text =
                        {
                            ComposeDebugDriverLifterOptionText(option)()
                        },
                        onClick =
                        {
                            viewModel.initParamsDataFormat(option)
                        }
                    )
                }
            }
        }

        BaseText(
            text = viewModel.resultActionData.value,
        )

        //机构状态和故障状态
        Spacer(Modifier.size(50.dp))
        // Machine status section: shows resultMachineStatus, and unlike the parameter blocks its
        // two buttons call the view model without a context.
        BaseText(
            text = YsServiceManager.getInstance().getString(R.string.bg_debug_machine_status),
            weight = FontWeight.Bold
        )
        Spacer(Modifier.size(30.dp))
        BaseText(
            text = viewModel.resultMachineStatus.value,
        )

        Spacer(Modifier.size(30.dp))
        Row(
            modifier = Modifier
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.Top
        ) {
            // A text styled as a button: clickable comes after background and before padding, so
            // the whole coloured area, including the 30/15dp padding, reacts to taps.
            BaseText(
                Modifier
                    .background(
                        colorResource(R.color.background_main_color),
                        shape = RoundedCornerShape(10.dp)
                    )
                    .clickable(
                        onClick =
                        {
                            viewModel.queryMachineStatus()
                        },
                    )
                    .padding(30.dp, 15.dp),
                text = YsServiceManager.getInstance().getString(R.string.query_status),
                color = colorResource(R.color.white),
            )

            // Same construction with a red horizontal gradient; a tap calls clearMachineFault
            // directly, with no confirmation step.
            BaseText(
                Modifier
                    .background(
                        Brush.horizontalGradient(
                            listOf(
                                colorResource(R.color.background_red_start),
                                colorResource(R.color.background_red_end)
                            )
                        ),
                        shape = RoundedCornerShape(10.dp)
                    )
                    .clickable(
                        onClick =
                        {
                            viewModel.clearMachineFault()
                        },
                    )
                    .padding(30.dp, 15.dp),
                text = YsServiceManager.getInstance().getString(R.string.clear_fault),
                color = colorResource(R.color.white),

                )

        }

        //驱动器
        Spacer(Modifier.size(50.dp))
        // Drive section follows the same pattern: it shows resultDriveStatus, and the single
        // centred button calls queryDriveStatus.
        BaseText(
            text = YsServiceManager.getInstance().getString(R.string.bg_debug_query_drive),
            weight = FontWeight.Bold
        )

        Spacer(Modifier.size(30.dp))
        BaseText(
            text = viewModel.resultDriveStatus.value,
        )

        Spacer(Modifier.size(30.dp))

        Row(
            modifier = Modifier
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.Top
        ) {
            BaseText(
                Modifier
                    .background(
                        colorResource(R.color.background_main_color),
                        shape = RoundedCornerShape(10.dp)
                    )
                    .clickable(
                        onClick =
                        {
                            viewModel.queryDriveStatus()
                        },
                    )
                    .padding(50.dp, 15.dp),
                text = YsServiceManager.getInstance().getString(R.string.query),
                color = colorResource(R.color.white),
            )
        }

        Spacer(Modifier.size(80.dp))
    }
}

/**
 * Draws one parameter block: a bold title, then a row holding the selector, an optional input
 * field and the action button. inputState picks the field: 0 gives a decimal field, 1 gives a hex
 * field, and any other value shows no field. selectParams and inputContent are the caller's
 * MutableState objects, so typing writes straight into the view model.
 */
@Composable
private fun LayoutLifterDriverTitle(
    title: String,
    button: String,
    selectParams: MutableState<String>,
    inputState: MutableState<Int>,
    inputContent: MutableState<String>,
    onSelectClick: (() -> Unit),
    onButton: (() -> Unit),
) {
    Spacer(Modifier.size(30.dp))
    BaseText(
        text = title,
        weight = FontWeight.Bold
    )
    Spacer(Modifier.size(10.dp))
    Row(
        modifier = Modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // clickable sits before padding(end = 10dp), so the 10dp gap outside the grey border also
        // opens the menu; weight(1f) gives this box whatever width the 160dp field and the button
        // leave.
        Row(
            modifier = Modifier
                .clickable (onClick =
                {
                    onSelectClick()
                })
                .padding(end = 10.dp)
                .weight(1f)
                .fillMaxWidth()
                .fillMaxHeight()
                .border(1.dp, Color.Gray, RoundedCornerShape(5.dp))
                .padding(20.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            BaseText(
                text = selectParams.value,
                fontSize = 24f,
                align = TextAlign.Left,
            )
            DownwardTriangleIcon(
                modifier = Modifier.size(24.dp),
                color = Color.Gray
            )
        }

        // Decimal field: an edit is kept only if DataUtils.isDigital accepts the whole new text;
        // otherwise the previous value is written back, so a rejected keystroke leaves the field
        // unchanged.
        if (inputState.value == 0)
        {
            //数据框 只接受数字 (字符串格式)
            OutlinedTextField(
                value = inputContent.value,
                onValueChange =
                {
                    inputContent.value =
                        if (DataUtils.isDigital(it))
                            it
                        else
                            inputContent.value

                },
                modifier = Modifier
                    .width(160.dp)
                    .fillMaxHeight()
                    .padding(horizontal = 10.dp),
                textStyle = TextStyle(color = colorResource(R.color.background_text), fontSize = 18.sp),
                label = { ComposeDefaultText(str = "input data (unit:mV)") },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                singleLine = true,
            )
        }
        else if (inputState.value == 1)
        {
            // Accepts an optional lower-case 0x prefix followed by any number of hex digits; the
            // Regex is rebuilt each time this branch recomposes.
            val pattern = Regex("^(0x)?[0-9a-fA-F]*$")
            // Text is stored only if one of the three branches accepts it; otherwise the edit is
            // dropped. Typing 0x1F passes as 0 (first branch), 0x (second), then 0x1 and 0x1F
            // (third), while 12 or 0G is refused. startsWith ignores case, but the pattern needs a
            // lower-case x, so text starting with 0X is refused. Empty text matches no branch, so
            // deleting the last character leaves the old text in place.
            OutlinedTextField(
                value = inputContent.value,
                onValueChange =
                {
                    //输入字符串 格式为 0xAA
                    if (it.length == 1 && it.startsWith("0") && pattern.matches(it))
                    {
                        inputContent.value = it
                    }
                    else if (it.length == 2 && it.startsWith("0x", true) && pattern.matches(it))
                    {
                        inputContent.value = it
                    }
                    else if (it.startsWith("0x", true) && pattern.matches(it))
                    {
                        // Longer text must start with 0x and hold only hex digits after it, e.g.
                        // 0xAB12.
                        inputContent.value = it
                    }
                },
                modifier = Modifier
                    .width(160.dp)
                    .fillMaxHeight()
                    .padding(horizontal = 10.dp),
                textStyle = TextStyle(color = colorResource(R.color.background_text), fontSize = 18.sp),
                label = { ComposeDefaultText(str = "input data (HEX)") },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Text),
                singleLine = true,
            )
        }

        // The button only calls onButton; nothing here checks that a parameter is selected or that
        // the field holds any text.
        BaseButton(
            modifier = Modifier.padding(start = 10.dp),
            text = button,
            fontSize = 20f,
            onClick =
            {
                onButton()
            }
        )
    }
}

/**
 * Label of the driver debug input fields: one line at 12sp, long text is clipped.
 */
@Composable
fun ComposeDefaultText(str: String) {
    Text(
        str,
        fontSize = 12.sp,
        maxLines = 1
    )
}
