/*
 * Maps result callbacks onto a Compose loading flag: codes 0 and 1 hide the loading dialog, and
 * any other code leaves it as it is.
 */
package com.ys.background.compose.androidsystem

import androidx.compose.runtime.MutableState
import com.ys.service.IResultListener

internal class ShowLoadingResultListener(private val showLoading: MutableState<Boolean>) : IResultListener{
    override fun onResult(result: Map<*, *>?): Boolean {
        // Null result, missing key or non-Int value defaults to 1, which hides loading; for
        // example {"iResultCode": 2} leaves the dialog showing.
        var iResultCode: Int = result?.get("iResultCode") as? Int ?: 1
        val iPercentValue: Int? = result?.get("iPercentValue") as? Int
        iPercentValue?.toInt()

        when (iResultCode) {
            0 -> {
                showLoading.value = false
            }
            1 -> {
                showLoading.value = false
            }
        }
        // true is returned for every result, whatever the code.
        return true
    }
}
