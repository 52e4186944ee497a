/*
 * Writes the typed height for the selected layer to the lifter, then reads all layer heights
 * again. It then refreshes the model's list and input, hides the loading indicator and shows a
 * success or failure message. The write result is captured before the query and is used only
 * inside the query callback, so the message and the loading state wait for the new read. Loading
 * is cleared only in that callback.
 */
package com.ys.background.compose.debug_lifter

import android.content.Context
import com.ys.background.multiLangUtils.LangUtils
import com.ys.controller.SerialportLifterController
import com.ys.res.R
import com.ys.tools.utils.YsUITools
import kotlinx.coroutines.CoroutineScope

/**
 * 设置楼层高度
 */
internal class LifterDebugPositionViewModelSetLayerHeightJob(
    private val model: LifterDebugPositionViewModel,
    private val context: Context
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Blank or non-numeric input is sent as height 0. The same selectedLayer picks both the
        // params here and the list index below.
        val reslutSuccess = SerialportLifterController.setLayerHeightWithTimeout(
            model.getLayerHeightParams(model.selectedLayer),
            model.inputLayerHeight.toIntOrNull() ?: 0
        )
        // 重新查询层高
        SerialportLifterController.queryLayerHeight(object : (List<String>) -> Unit {
            // Every update to model state and the UI happens in this callback, after the
            // controller returns the new list.
            override fun invoke(heightList: List<String>) {
                // 更新 ViewModel 中的状态
                model._layerHeightList.value = heightList
                // selectedLayer is used as a 0-based index and is skipped when the returned list
                // is shorter.
                if (model.selectedLayer >= 0 && model.selectedLayer < heightList.size) {
                    // Example: with selectedLayer 2 and nine heights returned, heightList[2] is
                    // written back into the input field.
                    model.inputLayerHeight = heightList[model.selectedLayer]
                }
                // 隐藏loading
                model.isShowLoading.value = false
                // 显示结果
                if (reslutSuccess) {
                    // The text is looked up in cachedStringsMap by key, and the bundled string
                    // resource is used when the key is missing.
                    YsUITools.showText(context, LangUtils.localizedStr(
                        model.cachedStringsMap,
                        "bg_lifter_position_setting_success", R.string.setting_success))
                } else {
                    // The failure text follows the same lookup order, with setting_fail as the
                    // fallback resource.
                    YsUITools.showText(context, LangUtils.localizedStr(
                        model.cachedStringsMap,
                        "bg_lifter_position_setting_fail", R.string.setting_fail
                    ))
                }
            }
        })
    }
}
