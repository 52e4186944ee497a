/*
 * Parses "type#value" notices for the home view model. A data-change notice sets or clears the
 * pending-change flag. A save notice carries out the menu switch stored in the second and third
 * parts of the pending triple.
 */
package com.ys.background.viewmodel

import com.ys.andoid.ChannelDataFlow
import kotlinx.coroutines.flow.FlowCollector

internal class YsBkgHomeDataChangeNoticeCollector(
    private val viewModel: YsBkgHomeViewModel
) : FlowCollector<String> {
    
    override suspend fun emit(format: String) {
        // 消息格式: 类型#值
        val params = format.split("#")
        // The input must contain "#"; without it params[1] throws IndexOutOfBounds.
        val type = params[0]
        // Extra parts are ignored: "a#b#c" gives type "a" and value "b".
        val value = params[1]
        
        if (type == ChannelDataFlow.notice_bkg_datachange) {
            // Only the exact string "true" sets the flag; anything else clears it.
            viewModel._isDataChange.value = value == "true"
        } else if (type == ChannelDataFlow.notice_bkg_datachange_save) {
            // A second value of 0 means no pending menu switch, so nothing is switched after a
            // save.
            if (viewModel._showDataChange.value.second > 0) {
                // The third part is passed along without being checked.
                viewModel.switchMenu(viewModel._showDataChange.value.second, viewModel._showDataChange.value.third)
            }
        }
    }
}
