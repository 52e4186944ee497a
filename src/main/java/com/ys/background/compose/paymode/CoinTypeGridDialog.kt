/*
 * Shows a dialog for picking denominations. The comma-separated denominationInfo string decides
 * which coinTypes entries start selected. Each entry becomes its own observable DenominationBean
 * state, and that list goes with the callbacks to CoinTypeGridDialogSurface.
 */
package com.ys.background.compose.paymode

import android.text.TextUtils
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.window.Dialog
import com.ys.res.R
import com.ys.service.YsServiceManager

/**
 * 面额选择
 */
@Composable
fun CoinTypeGridDialog(
    title: String,
    denominationInfo: String,
    coinTypes: List<String>,
    onDismiss: () -> Unit,
    confirmText: String = YsServiceManager.instance.getString(R.string.confirm),
    cancelText: String = YsServiceManager.instance.getString(R.string.cancel),
    onSelect: (List<DenominationBean>) -> Unit
) {
    val selectCoinTypes: MutableList<String> = mutableListOf()
    // With an empty denominationInfo, every coin type starts selected.
    if (!TextUtils.isEmpty(denominationInfo)) {
        if (denominationInfo.contains(",")) {
            // The pieces keep their spaces here and are trimmed only when compared, so "1, 5"
            // still matches "1" and "5".
            val split = denominationInfo.split(",")
            selectCoinTypes.addAll(split)
        } else {
            selectCoinTypes.add(denominationInfo)
        }
    } else {
        selectCoinTypes.addAll(coinTypes)
    }
    // This is keyed only on coinTypes, so a changed denominationInfo alone does not reset the
    // selection kept across recompositions.
    val mutableDenominationList = remember(coinTypes) {
        coinTypes
            .map {
                var select = false
                // An entry is selected if any trimmed saved piece equals it.
                for (i in selectCoinTypes.indices) {
                    val type = selectCoinTypes[i].trim()
                    if (it.trim() == type) {
                        select = true
                    }
                }
                 // A separate MutableState per bean lets one toggle recompose only that bean's
                 // readers.
                 mutableStateOf(
                    DenominationBean(it, select)
                )
            }
            .toMutableList()
    }
    Dialog(
        onDismissRequest = onDismiss,
        content = { CoinTypeGridDialogSurface(
            title,
            coinTypes,
            mutableDenominationList,
            onDismiss,
            cancelText,
            onSelect,
            confirmText
        )() }
    )
}
