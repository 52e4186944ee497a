/*
 * Draws the driver-board debug card as the content of one lazy list item, reading and writing only
 * the state objects its owner passes in. Each of the four selector rows follows one path. Tapping
 * the selector raises that row's dialog flag and writes the row title into the shared title state.
 * Tapping the button compares the current selection with that row's localized placeholder, then
 * either calls the matching view model method or shows a toast. The version row bypasses the view
 * model: it sends its query to the component controller, and the reply lands in the view model's
 * check result.
 */
package com.ys.background.compose2.paymode

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ys.background.compose.paymode.DriverBoardActionRow
import com.ys.background.multiLangUtils.LangUtils
import com.ys.background.viewmodel.CommPayMethodViewModel
import com.ys.compose.base.BaseText
import com.ys.controller.manager.YsManager
import com.ys.logger.YsLog
import com.ys.res.R
import java.util.concurrent.ConcurrentHashMap

/**
 * Item content for a lazy list: one card that groups the driver-board actions (status query,
 * version query, execute action, parameter query, parameter set). All state is hoisted and passed
 * in, so the dialogs that pick the values live outside this class and read the show* flags set
 * here.
 */
internal class MdbDebugDriverBoardActionsItem(
    private val cachedStringsMap: State<ConcurrentHashMap<String, String>>,
    private val selectedFaultType: MutableState<String>,
    private val tag: String,
    private val showFaultTypeDialog: MutableState<Boolean>,
    private val showParamsTitle: MutableState<String>,
    private val viewModel: CommPayMethodViewModel,
    private val context: Context,
    private val selectedActionType: MutableState<String>,
    private val showActionTypeDialog: MutableState<Boolean>,
    private val actionInputValue: MutableState<String>,
    private val selectedQueryParam: MutableState<String>,
    private val showQueryParamDialog: MutableState<Boolean>,
    private val selectedSetParam: MutableState<String>,
    private val setParamInputValue: MutableState<String>,
    private val showSetParamDialog: MutableState<Boolean>
) {
    /**
     * Every tap handler reads the captured state objects at the moment of the tap, so a button
     * sends whatever the dialogs last wrote, even if this item has not recomposed since. The item
     * scope parameter is not used.
     */
    @Composable
    operator fun invoke(
        itemScope: LazyItemScope,
    ) {
        // This 20dp gap sits above the card, outside its rounded background.
        Spacer(modifier = Modifier.height(20.dp))
        // Two padding modifiers stack, giving 40dp of inset on each side inside the rounded
        // background.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    colorResource(R.color.menu_background),
                    RoundedCornerShape(10.dp)
                )
                .padding(horizontal = 20.dp, vertical = 20.dp)
                .padding(20.dp)
        ) {
            // The selected value starts as the localized placeholder text, so each row compares
            // against the current translation of its placeholder to tell whether anything has been
            // chosen.
            val queryStatusTitle = LangUtils.localizedStr(
                cachedStringsMap,
                "bg_query_driver_status",
                R.string.bg_query_driver_status
            )
            // The dropdown shows the raw selection text, so before any choice it shows the
            // placeholder that the button check compares against. Only the selector lambda is
            // remembered. It is keyed on the localized title, so a language change rebuilds it and
            // it then writes the new title. The button lambda is recreated on every recomposition.
            DriverBoardActionRow(
                label = queryStatusTitle,
                dropdownText = selectedFaultType.value,
                onDropdownClick = remember(queryStatusTitle) {
                    {
                        // Log lines go under the tag the owner passed in, with one fixed message
                        // per selector.
                        YsLog.getInstance()
                            .d(
                                tag,
                                "点击下拉选择器-查询驱动板状态"
                            )
                        // Opening the dialog is all the selector does. The chosen value only
                        // arrives when something writes selectedFaultType, and this row shows it
                        // on its next recomposition.
                        showFaultTypeDialog.value = true
                        // showParamsTitle is shared by all four selectors, so the dialog shows
                        // whichever row was tapped last.
                        showParamsTitle.value = queryStatusTitle
                    }
                },
                buttonText = LangUtils.localizedStr(
                    cachedStringsMap,
                    "bg_pay_often_query",
                    R.string.bg_query
                ),
                onButtonClick = {
                    YsLog.getInstance().d(
                        tag,
                        "点击查询按钮  ${selectedFaultType.value}"
                    )
                    if (selectedFaultType.value != LangUtils.localizedStr(
                            cachedStringsMap.value,
                            "bg_please_select_fault_type",
                            R.string.bg_please_select_fault_type
                        )
                    ) {
                        //发送查询指令
                        viewModel.selectFaultType(selectedFaultType.value)
                    } else {
                        // Shown when the selection still equals the placeholder; no command is
                        // sent in that case.
                        Toast.makeText(
                            context,
                            LangUtils.localizedStr(
                                cachedStringsMap,
                                "bg_query_driver_status_param",
                                R.string.bg_please_select_status_param
                            ),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                },
            )
            // 20dp separates the status row from the version row.
            Spacer(modifier = Modifier.height(20.dp))
            // The version query has no selector, so it is a plain row of a title and a button
            // rather than a DriverBoardActionRow. Vertical centring lines up the 30sp title with
            // the button's smaller 24-size text.
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Weight 1 lets the title take the remaining width, so the query button stays at
                // the row's end.
                Text(
                    text = LangUtils.localizedStr(
                        cachedStringsMap,
                        "bg_query_driver_version",
                        R.string.bg_query_driver_version
                    ),
                    fontSize = 30.sp,
                    fontWeight = FontWeight.Bold,
                    modifier = Modifier.weight(1f)
                )
                // The 10dp gap keeps the button clear of the title even when the weighted title
                // fills all remaining width.
                Spacer(modifier = Modifier.width(10.dp))
                // Modifier order matters here. Background and clickable come before padding, so
                // both the 5dp-rounded background and the tap area cover the padded button: 20dp
                // beyond the text on each side, and 12dp above and below.
                BaseText(
                    modifier = Modifier
                        .background(
                            colorResource(R.color.background_bg_theme),
                            RoundedCornerShape(5.dp)
                        )
                        .clickable {
                            // The version query goes straight to the component controller instead
                            // of the view model; if no controller is available the tap only logs.
                            YsLog.getInstance().d(
                                tag,
                                "点击查询按钮  查询驱动板驱动版本"
                            )
                            //发送查询指令
                            val componentController = YsManager.getInstance().componentController
                            // The reply runs on the callback's thread; the value is taken from the
                            // "dataMap" entry, which may be absent, so the stored text can be
                            // "null". The timestamp string serves as the request id, and the
                            // lambda returns true.
                            componentController?.queryInfo(
                                System.currentTimeMillis().toString(),
                                0
                            ) { map ->
                                val dataMap = map?.get("dataMap") as MutableMap<*, *>?
                                viewModel.checkResult.value = dataMap.toString()
                                // The lambda's return value is handed back to queryInfo; it is
                                // true on every path.
                                true }
                        }
                        .padding(horizontal = 20.dp, vertical = 12.dp),
                    text = LangUtils.localizedStr(
                        cachedStringsMap,
                        "bg_pay_often_query",
                        R.string.bg_query
                    ),
                    color = Color.White,
                    fontSize = 24f,
                )
            }
            // Only 10dp follows the version row, half the 20dp used between the other rows.
            Spacer(modifier = Modifier.height(10.dp))
            // The localized title is computed once per composition and reused as the row label,
            // the remember key and the value written to showParamsTitle, so all three always
            // agree.
            val executeActionTitle = LangUtils.localizedStr(
                cachedStringsMap,
                "bg_execute_action",
                R.string.bg_execute_action
            )
            // This row has no visible input, but the current actionInputValue is still passed with
            // the chosen action.
            DriverBoardActionRow(
                label = executeActionTitle,
                dropdownText = selectedActionType.value,
                onDropdownClick = remember(executeActionTitle) {
                    {
                        // As above, one fixed log message identifies the execute-action selector.
                        YsLog.getInstance().d(
                            tag,
                            "点击下拉选择器-执行动作"
                        )
                        // Raising showActionTypeDialog is the only way this row asks for an
                        // action. The button below reads selectedActionType but never sets it.
                        showActionTypeDialog.value = true
                        // Writing the title after the flag makes no visible difference, because
                        // both are state writes picked up by the same next recomposition.
                        showParamsTitle.value = executeActionTitle
                    }
                },
                onButtonClick = {
                    YsLog.getInstance().d(
                        tag,
                        "点击执行按钮  ${selectedActionType.value}"
                    )
                    if (selectedActionType.value != LangUtils.localizedStr(
                            cachedStringsMap.value,
                            "bg_mdb_please_select_action_type",
                            R.string.bg_please_select_execute_action
                        )
                    ) {
                        //发送执行指令
                        viewModel.selectActionTyp(
                            selectedActionType.value,
                            actionInputValue.value
                        )
                    } else {
                        // The toast repeats the placeholder prompt rather than giving a separate
                        // message.
                        Toast.makeText(
                            context,
                            LangUtils.localizedStr(
                                cachedStringsMap,
                                "bg_mdb_please_select_action_type",
                                R.string.bg_please_select_execute_action
                            ),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                },
                buttonText = LangUtils.localizedStr(
                    cachedStringsMap,
                    "bg_execute",
                    R.string.bg_execute
                ),
            )
            // 20dp before the parameter query row.
            Spacer(modifier = Modifier.height(20.dp))
            // Same pattern as the execute title: one lookup feeds the label, the remember key and
            // the shared dialog title.
            val queryParamTitle = LangUtils.localizedStr(
                cachedStringsMap,
                "bg_query_param",
                R.string.bg_query_param
            )
            // The query row sends only the chosen parameter name; no input value goes with it.
            DriverBoardActionRow(
                label = queryParamTitle,
                dropdownText = selectedQueryParam.value,
                onDropdownClick = remember(queryParamTitle) {
                    {
                        // This log message names the query-parameter selector. Unlike the button's
                        // log line, it does not include the current selection.
                        YsLog.getInstance()
                            .d(
                                tag,
                                "点击下拉选择器-查询参数"
                            )
                        // Flag for the query-parameter dialog; only this row raises it.
                        showQueryParamDialog.value = true
                        // For example, tapping the status selector and then this one leaves
                        // showParamsTitle equal to queryParamTitle.
                        showParamsTitle.value = queryParamTitle
                    }
                },
                buttonText = LangUtils.localizedStr(
                    cachedStringsMap,
                    "bg_pay_often_query",
                    R.string.bg_query
                ),
                onButtonClick = {
                    YsLog.getInstance().d(
                        tag,
                        "点击查询按钮  ${selectedQueryParam.value}"
                    )
                    if (selectedQueryParam.value != LangUtils.localizedStr(
                            cachedStringsMap.value,
                            "bg_mdb_please_select_query_param",
                            R.string.bg_please_select_query_param
                        )
                    ) {
                        //发送查询指令
                        viewModel.selectQueryParam(selectedQueryParam.value)
                    } else {
                        // Reached while selectedQueryParam still equals the placeholder. The toast
                        // reuses that placeholder text, and the view model is not called.
                        Toast.makeText(
                            context,
                            LangUtils.localizedStr(
                                cachedStringsMap,
                                "bg_mdb_please_select_query_param",
                                R.string.bg_please_select_query_param
                            ),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                },
            )
            // 20dp gap before the set-parameter row, the last one in the card.
            Spacer(modifier = Modifier.height(20.dp))
            // One lookup feeds the label, the remember key and the shared title, as in the rows
            // above. The input filter below keeps "A7", but typing "A7!" empties the field rather
            // than dropping the "!". An empty string matches the pattern, so clearing the field is
            // kept, and the button then sends the empty value.
            val setParamTitle = LangUtils.localizedStr(
                cachedStringsMap,
                "bg_set_param",
                R.string.bg_set_param
            )
            // The set row is the only one with an input field, and its button is red because it
            // writes to the board.
            DriverBoardActionRow(
                label = setParamTitle,
                dropdownText = selectedSetParam.value,
                onDropdownClick = remember(setParamTitle) {
                    {
                        // Selector log line for the set-parameter row.
                        YsLog.getInstance()
                            .d(
                                tag,
                                "点击下拉选择器-设置参数"
                            )
                        // The selector itself does not touch setParamInputValue, so a value typed
                        // earlier stays in the field after another parameter is picked.
                        showSetParamDialog.value = true
                        // The last write wins on the shared title, as with the other rows.
                        showParamsTitle.value = setParamTitle
                    }
                },
                onButtonClick = {
                    YsLog.getInstance().d(
                        tag,
                        "点击设置按钮  ${selectedSetParam.value}"
                    )
                    if (selectedSetParam.value != LangUtils.localizedStr(
                            cachedStringsMap.value,
                            "bg_mdb_set_param_set_param",
                            R.string.bg_please_select_set_param
                        )
                    ) {
                        //发送设置指令
                        viewModel.selectSetParam(
                            selectedSetParam.value,
                            setParamInputValue.value
                        )
                    } else {
                        // Nothing is sent while the selection is the placeholder. The typed input
                        // value stays as it is.
                        Toast.makeText(
                            context,
                            LangUtils.localizedStr(
                                cachedStringsMap,
                                "bg_mdb_set_param_set_param",
                                R.string.bg_please_select_set_param
                            ),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                },
                buttonText = LangUtils.localizedStr(
                    cachedStringsMap,
                    "bg_set",
                    R.string.bg_set
                ),
                buttonColor = Color.Red,
                showInput = true,
                inputValue = setParamInputValue.value,
                onInputChange = remember {
                    { value: String ->
                        // Only letters and digits are accepted; anything else clears the input
                        setParamInputValue.value =
                            if (!value.matches("^[a-zA-Z0-9]*$".toRegex())) "" else value
                    }
                }
            )
        }
    }
}
