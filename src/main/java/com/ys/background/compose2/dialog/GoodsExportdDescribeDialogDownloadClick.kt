/*
 * Handles taps on the export button. It drops taps that come too soon after the last one, raises
 * the loading flag, and builds localized column labels and template names. It then asks
 * ExcelOperateController.generateGoodsTemplate to write the goods template to the destination
 * picked in the dialog, passed as the position of selectedPath in pathList. When the controller
 * reports back, the loading flag is lowered and a success or failure toast is shown, and only
 * success calls onDismissRequest. The click time and the flags are shared state objects, so the
 * dialog and this handler see the same values.
 */
package com.ys.background.compose2.dialog

import android.content.Context

import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.ys.background.multiLangUtils.LangUtils
import com.ys.controller.ExcelOperateController
import com.ys.res.R
import com.ys.tools.utils.YsUITools

/**
 * Click handler for the export button; it debounces clicks and starts template generation for the
 * chosen destination.
 */
class GoodsExportdDescribeDialogDownloadClick (
    private val time: Int,
    private val lastClickTime: MutableLongState,
    private val pathList: ArrayList<String>,
    private val selectedPath: MutableState<String>,
    private val cachedStringsMap: State<Map<String, String>>,
    private val context: Context,
    private val showDownLoading: MutableState<Boolean>,
    private val onDismissRequest: () -> Unit
) : () -> Unit {
    /**
     * Debounces with time as the minimum gap in milliseconds, then starts the export. The outcome
     * reaches the dialog only through the callback given to generateGoodsTemplate.
     */
    override fun invoke() {
        // Worked example with time = 1000 and a last click at 5000 ms: a tap at 5800 gives 4800 <
        // 5000 and is ignored, while a tap at 6000 gives 5000 < 5000, which is false, so it
        // proceeds. The initial lastClickTime of 0 lets the first tap through.
        val nowTime = System.currentTimeMillis()
        // Clicks arriving within [time] ms of the previous one are ignored
        if (nowTime - time < lastClickTime.longValue) {
        } else {
            // The spinner is raised before generation starts; only the completion callback clears
            // it.
            showDownLoading.value = true
            // The destination is passed as an index into pathList: 0 for local storage and 1 for
            // USB when present. A selected value that is not in the list gives -1.
            val pathIndex = pathList.indexOf(selectedPath.value)
            // The eight entries are expected to line up by position with the eight detailColumns
            // entries.
            val titleColumns = arrayOf(
                LangUtils.localizedStr(cachedStringsMap, "bg_replenish_goods_title_id", R.string.bg_replenish_goods_title_id),
                LangUtils.localizedStr(cachedStringsMap, "bg_replenish_goods_title_name", R.string.bg_replenish_goods_title_name),
                LangUtils.localizedStr(cachedStringsMap, "bg_replenish_goods_title_code", R.string.bg_replenish_goods_title_code),
                LangUtils.localizedStr(cachedStringsMap, "bg_replenish_goods_title_price", R.string.bg_replenish_goods_title_price),
                LangUtils.localizedStr(cachedStringsMap, "bg_replenish_goods_title_category", R.string.bg_replenish_goods_title_category),
                LangUtils.localizedStr(cachedStringsMap, "bg_replenish_goods_title_is_on_shelf", R.string.bg_replenish_goods_title_is_on_shelf),
                LangUtils.localizedStr(cachedStringsMap, "bg_replenish_goods_title_description", R.string.bg_replenish_goods_title_description),
                LangUtils.localizedStr(cachedStringsMap, "bg_replenish_goods_title_image_list", R.string.bg_replenish_goods_title_image_list),
            )
            // The first column label is the literal "ID" and is not localized.
            val detailColumns = arrayListOf(
                "ID",
                LangUtils.localizedStr(cachedStringsMap, "bg_replenish_goods_details_name", R.string.bg_replenish_goods_details_name),
                LangUtils.localizedStr(cachedStringsMap, "bg_replenish_goods_details_code", R.string.bg_replenish_goods_details_code),
                LangUtils.localizedStr(cachedStringsMap, "bg_replenish_goods_details_price", R.string.bg_replenish_goods_details_price),
                LangUtils.localizedStr(cachedStringsMap, "bg_replenish_goods_details_category", R.string.bg_replenish_goods_details_category),
                LangUtils.localizedStr(cachedStringsMap, "bg_replenish_goods_details_is_on_shelf", R.string.bg_replenish_goods_details_is_on_shelf),
                LangUtils.localizedStr(cachedStringsMap, "bg_replenish_goods_details_description", R.string.bg_replenish_goods_details_description),
                LangUtils.localizedStr(cachedStringsMap, "bg_replenish_goods_details_image_list", R.string.bg_replenish_goods_details_image_list),
            )
            // These template names for the name, category and description entries are localized
            // the same way as the column labels, with the bundled string used when the map has no
            // key.
            val title_name = LangUtils.localizedStr(cachedStringsMap, "bg_replenish_goods_template_name", R.string.bg_replenish_goods_template_name)
            val title_category = LangUtils.localizedStr(cachedStringsMap, "bg_replenish_goods_template_category", R.string.bg_replenish_goods_template_category)
            val title_description = LangUtils.localizedStr(cachedStringsMap, "bg_replenish_goods_template_description", R.string.bg_replenish_goods_template_description)
            // pathIndex is passed unchanged, so a selection missing from pathList reaches the
            // controller as -1. The callback gets a success flag and a message, and it lowers the
            // loading flag before either toast.
            ExcelOperateController.generateGoodsTemplate(context, pathIndex, title_name, title_category, title_description,
                titleColumns, detailColumns) { success: Boolean, msg: String ->
                    showDownLoading.value = false
                    // On success msg is appended to the message and the dialog closes; on failure
                    // the dialog stays open so the user can retry.
                    if (success) {
                        // The toast is the localized success text, then a colon, then msg exactly
                        // as the controller returned it.
                        YsUITools.showText(
                            context,
                            LangUtils.localizedStr(cachedStringsMap, "bg_replenish_goods_download_success", R.string.download_success) + ":" + msg
                        )
                        // Dismissal is requested only after the success toast call.
                        onDismissRequest()
                    } else {
                        // The failure toast leaves msg out, so only the localized failure text is
                        // shown.
                        YsUITools.showText(
                            context,
                            LangUtils.localizedStr(cachedStringsMap, "bg_replenish_goods_download_fail", R.string.download_fail)
                        )
                    }
                }
        }
        // This runs on every invocation, including debounced ones.
        lastClickTime.longValue = nowTime
    }
}
