/*
 * Debounced import click that branches on connection state. When online it only calls
 * showOnLineTip. When offline it asks the view model to import slot info using the context and the
 * localized strings.
 */
package com.ys.background.compose2.replenish2

import android.content.Context

import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.ys.background.viewmodel.ReplenishShopViewModel2

/**
 * Click handler for the import action. While online it shows a tip instead of importing.
 */
class ReplenishShopCompose2ImportClick(
    private val time: Int,
    private val lastClickTimeDelegate: MutableLongState,
    private val onlineStauts: MutableState<Boolean>,
    private val showOnLineTip: () -> Unit,
    private val viewModel: ReplenishShopViewModel2,
    private val context: Context,
    private val cachedStringsMap: State<Map<String, String>>,
) : () -> Unit {
    override fun invoke() {
        val currentTimeMillis = System.currentTimeMillis()
        // ignore clicks within [time] ms of the previous one
        if (currentTimeMillis - time >= lastClickTimeDelegate.longValue) {
            // Read at click time, so a status change made after the handler was built still takes
            // effect.
            if (onlineStauts.value) {
                showOnLineTip.invoke()
            } else {
                // cachedStringsMap is passed as the State object, not its current map, so the
                // import can read the strings as they are at the moment it uses them.
                viewModel.slotInfoImport(context, cachedStringsMap)
            }
        }
        // Updated even for ignored clicks, so rapid tapping keeps pushing the window forward and
        // nothing runs until a 1000 ms pause.
        lastClickTimeDelegate.longValue = currentTimeMillis
    }
}
