/*
 * Supplies two shared composable lambdas: a 50 dp spacer for lazy lists, and a row that shows one
 * ShipTestBean's slot number, goods name and test status. The row runs inside the caller's Column,
 * so its three texts stack vertically. Status strings come from the YsServiceManager singleton
 * each time the row recomposes.
 */
package com.ys.background.compose.replenish

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ys.background.bean.ShipTestBean
import com.ys.compose.base.BaseText
import com.ys.res.R
import com.ys.service.YsServiceManager

internal object ComposableSingletonsComposeReplenishSoltTestKt {
    val spacerItem: @Composable LazyItemScope.() -> Unit = {
        Spacer(
            modifier = Modifier.size(50.dp)
        )
    }

    /**
     * Emits its texts in a fixed order: the slot number limited to one line, then the goods name,
     * then the status.
     */
    val slotTestRow: @Composable ColumnScope.(ShipTestBean) -> Unit = {
        // The resolved color is not applied to the texts below
        val contentColor = if (it.testCode == 2) {
            colorResource(R.color.white)
        } else {
            colorResource(R.color.background_text)
        }
        Text(
            text = it.slotInfo.slotNo.toString(),
            fontSize = 16.sp,
            maxLines = 1
        )
        BaseText(
            text = it.slotInfo.goodsName.toString(),
            fontSize = 16.0f
        )
        val testCode: Int = it.testCode
        BaseText(
            text = if (testCode != 0) {
                // Any code other than 0 or 1 counts as a fault. For example, testCode 3 with
                // errorCode 5 shows the fault label, a full-width colon, then 5.
                if (testCode != 1) {
                    YsServiceManager
                        .Companion
                        .getInstance()
                        .getString(R.string.slot_status_fault)
                        .plus("：")
                        .plus(it.errorCode)
                } else {
                    // Code 1 shows the tested label.
                    YsServiceManager
                        .Companion
                        .getInstance()
                        .getString(R.string.bg_replenish_tested)
                }
            } else {
                // Code 0 shows the not-tested label.
                YsServiceManager
                    .Companion
                    .getInstance()
                    .getString(R.string.bg_replenish_test_not)
            },
            fontSize = 16.0f
        )
    }
}
