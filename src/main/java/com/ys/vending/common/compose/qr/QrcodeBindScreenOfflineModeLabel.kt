package com.ys.vending.common.compose.qr

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import com.ys.res.R

// Label of the offline-mode button on the QR code bind screen.
internal val QrcodeBindScreenOfflineModeLabel: @Composable RowScope.() -> Unit = {
    Text(text = stringResource(R.string.qrcode_bind_offline_mode), color = colorResource(id = R.color.color_444D59), fontSize = 18.sp)
}
