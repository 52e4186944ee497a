package com.ys.vending.common.compose.qr

import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.unit.dp
import com.google.gson.Gson
import com.ys.service.config.YsDataManager
import com.ys.tools.utils.QrCode
import kotlinx.coroutines.delay

/**
 * Shows a spinner for five seconds, then renders a QR code carrying this cabinet's serial, IMEI
 * and peripheral versions as JSON.
 */
@Composable
fun DelayedQRLoader(sn:String,imei:String) {
    val showImage = remember { mutableStateOf(false) }
    val qrCode = remember { mutableStateOf<Bitmap?>(null) }
    // Keyed on Unit, so the delay and QR build run once per composition entry; changed sn or imei
    // arguments do not regenerate the code.
    LaunchedEffect(Unit) {
        delay(5000) // Delay 5秒

        // Set before the bitmap exists, so for a moment neither spinner nor image is drawn.
        showImage.value = true
        val json = Gson().toJson(
            QrCodeBean(
                sn = sn,
                Cabinet_id = imei,
                MCU = QrCodeBean.VersionInfo(
                    SN = YsDataManager.MCUSN,
                    Version = YsDataManager.MCUVersion),
                Coin = QrCodeBean.VersionInfo(
                    SN = YsDataManager.CoinSN,
                    Version = YsDataManager.CoinVersion),
                PaperMoney = QrCodeBean.VersionInfo(
                    SN = YsDataManager.PaperMoneySN,
                    Version = YsDataManager.PaperMoneyVersion),
                AgeVerify = QrCodeBean.VersionInfo(
                    SN = YsDataManager.AgeVerifySN,
                    Version = YsDataManager.AgeVerifyVersion),
                Led =QrCodeBean.VersionInfo(
                    SN = "",
                    Version = "")))
        // The 460-pixel bitmap is scaled down to 225.dp on screen.
        qrCode.value = QrCode.createQR(json, 460)
    }

    if (showImage.value) {
        qrCode.value?.asImageBitmap()?.let {
            Image(
                bitmap = it,
                contentDescription = "",
                modifier = Modifier.size(225.dp)
            )
        }
    } else {
        CircularProgressIndicator(
            modifier = Modifier.size(225.dp)
        )
    }
}
