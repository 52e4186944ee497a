/*
 * Finishes a shop save. It first sends capacity to the server. On success it broadcasts a
 * background-data-save event, clears the view model's change flag and shows a success toast. On
 * failure it shows a failure toast. Toast texts are looked up in the view model's cached string
 * map by key, with a resource string passed along for each lookup.
 */
package com.ys.background.viewmodel

import android.content.Context

import com.ys.andoid.ChannelDataFlow
import com.ys.background.multiLangUtils.LangUtils
import com.ys.controller.server.capacity.CapacityRepository
import com.ys.tools.utils.YsUITools

import kotlinx.coroutines.CoroutineScope

/**
 * 上报容量后提示保存结果
 */
internal class ReplenishShopSaveTipJob(
    private val isSuccess: Boolean,
    private val model: ReplenishShopViewModel2,
    private val context: Context
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Capacity is reported to the server on both success and failure, before the result text
        // is shown.
        CapacityRepository.instance.sendCapacity2Server()
        // The outcome is fixed at construction, so the send above cannot change which branch runs.
        if (isSuccess) {
            ChannelDataFlow.sendBkgDataSave()
            // Clearing the change flag only on success leaves unsaved edits marked after a
            // failure.
            model.isDataChange.value = false
            YsUITools.showText(
                context,
                LangUtils.localizedStr(model.cachedShopStringsMap, "bg_replenish_shop_save_success", com.ys.res.R.string.save_success)
            )
        } else {
            // The failure path leaves isDataChange and ChannelDataFlow untouched.
            YsUITools.showText(context, LangUtils.localizedStr(model.cachedShopStringsMap, "bg_replenish_shop_lifter_save_faile", com.ys.res.R.string.lifter_save_fail))
        }
    }
}
