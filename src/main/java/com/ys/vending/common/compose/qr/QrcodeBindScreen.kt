/*
 * Shows the machine-binding screen: a signal icon driven by QrcodeBindViewModel, a logo, bilingual
 * tips, a QR code, the serial number and a button that leaves for the shopping screen.
 * QrcodeBindScreen reads the serial number and IMEI once, when the screen object is built, and
 * passes them to DelayedQRLoader. DelayedQRLoader waits five seconds after it enters composition
 * and then builds a QrCodeBean from those ids and the module serials and versions in
 * YsDataManager. Gson turns the bean into JSON, which becomes a QR bitmap, and a spinner is shown
 * until the wait ends.
 */
package com.ys.vending.common.compose.qr

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import coil3.compose.AsyncImage
import com.ys.controller.common.YsAppCommon
import com.ys.res.R
import com.ys.service.common.Screen
import com.ys.tools.utils.MachineInfoUtil
import android.graphics.Bitmap
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.asImageBitmap
import com.google.gson.Gson
import com.ys.service.config.YsDataManager
import com.ys.tools.utils.QrCode
import kotlinx.coroutines.delay

class QrcodeBindScreen : Screen {
    /**
     * Read once per QrcodeBindScreen instance, so the QR payload and the serial shown below come
     * from the same value.
     */
    private val sn = MachineInfoUtil.getSN()
    /**
     * Falls back to an empty string when the IMEI lookup returns null, because QrCodeBean needs a
     * non-null value.
     */
    private val imei = MachineInfoUtil.getDeviceIMEI(YsAppCommon.getInstance() as Context) ?: ""
    override val route: String
        get() = "QrcodeBindScreen"

    @Composable
    override fun Content(
        navController: NavController,
        backStackEntry: NavBackStackEntry?
    ) {
        val qrcodebindVieModel = QrcodeBindViewModel.getInstance()
        // This is a delegated read of view model state, so a change in the signal value recomposes
        // this screen with the new icon.
        val signalStrength by qrcodebindVieModel.signalStrength
        // Called directly in the composable body, so it runs on the first composition and again on
        // every recomposition, including those that signalStrength above triggers.
        qrcodebindVieModel.init()

        Column(
            modifier = Modifier
                .fillMaxSize()
                .systemBarsPadding()
        ) {
            // signal strength holds the drawable id of the current signal icon
            Image(
                painter = painterResource(signalStrength), contentDescription = "",
                Modifier
                    .size(60.0f.dp)
                    .padding(10.0f.dp)
            )
            Column(
                Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .systemBarsPadding(),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Spacer(Modifier.height(60.0f.dp))
                Image(
                    painter = painterResource(R.mipmap.icon_ys_logo_cn),
                    contentDescription = "",
                    Modifier
                        .size(1350.0f.dp, 50.0f.dp)
                )
                Spacer(Modifier.height(100.0f.dp))
                AsyncImage(model = R.mipmap.gif_qr_code_bind,
                    contentDescription = "",
                    Modifier
                        .size(350.0f.dp))
                Spacer(Modifier.height(30.0f.dp))
                Text(
                    stringResource(R.string.qrcode_bind_tips_cn),
                    Modifier.padding(2.0f.dp),
                    color = colorResource(R.color.color_444D59),
                    fontSize = 24.0f.sp,
                    fontWeight = FontWeight.Bold
                )
                Text(
                    stringResource(R.string.qrcode_bind_tips_en),
                    Modifier.padding(2.0f.dp),
                    color = colorResource(R.color.color_444D59),
                    fontSize = 20.0f.sp,
                    fontWeight = FontWeight.Bold
                )
                Spacer(Modifier.height(44.0f.dp))
                // The loader keeps its own remembered state, so its five-second wait starts when
                // this call first enters composition, not when the screen object is created.
                DelayedQRLoader(sn = sn, imei = imei)
                Spacer(Modifier.height(12.0f.dp))
                Text(
                    sn,
                    Modifier.padding(2.0f.dp),
                    color = colorResource(R.color.color_444D59),
                    fontSize = 24.0f.sp
                )
                Spacer(Modifier.height(16.0f.dp))
                // Navigates straight to the shopping screen route without binding. Its content is
                // the lambda held in ComposableSingletons, so the same instance is reused on every
                // recomposition.
                Button(
                    onClick = {
                        navController.navigate("ShoppingBaseScreen")
                    },
                    modifier = Modifier
                        .size(160.0f.dp, 50.0f.dp)
                        .padding(16.0f.dp, 0.0f.dp),
                    content = ComposableSingletons.offlineModeLabel
                )
            }
        }
    }
}


/**
 * Shows a spinner for five seconds and then the QR code built from the machine's binding data.
 */
@Composable
fun DelayedQRLoader(sn:String,imei:String) {
    // Switches the view from spinner to QR image. Because this is plain remember, leaving and
    // re-entering composition resets it and repeats the wait.
    val showImage = remember { mutableStateOf(false) }
    val qrCode = remember { mutableStateOf<Bitmap?>(null) }
    // The Unit key starts the effect once per entry into composition. If the loader leaves before
    // the delay ends, the effect is cancelled and no QR is built.
    LaunchedEffect(Unit) {
        delay(5000) // Delay 5秒

        // Set before the QR is built, so between this line and the bitmap assignment neither the
        // spinner nor an image is drawn.
        showImage.value = true
        // YsDataManager values are read at this point, after the delay. Gson writes the bean's
        // field names as JSON keys, for example {"sn":…,"imei":…,"mcuV":{"sn":…,"ver":…},…}.
        val json = Gson().toJson(
            QrCodeBean(
                sn = sn,
                imei = imei,
                mcuV = QrCodeBean.VersionInfo(
                    sn = YsDataManager.MCUSN,
                    ver = YsDataManager.MCUVersion),
                coinV = QrCodeBean.VersionInfo(
                    sn = YsDataManager.CoinSN,
                    ver = YsDataManager.CoinVersion),
                pagerV = QrCodeBean.VersionInfo(
                    sn = YsDataManager.PaperMoneySN,
                    ver = YsDataManager.PaperMoneyVersion),
                ageV = QrCodeBean.VersionInfo(
                    sn = YsDataManager.AgeVerifySN,
                    ver = YsDataManager.AgeVerifyVersion),
                cardV = QrCodeBean.VersionInfo(
                    sn = "",
                    ver = "")))
        qrCode.value = QrCode.createQR(json, 460)
    }

    if (showImage.value) {
        // While the bitmap is still null, this branch draws nothing and does not fall back to the
        // spinner.
        qrCode.value?.asImageBitmap()?.let {
            Image(
                bitmap = it,
                contentDescription = "",
                modifier = Modifier.size(225.dp)
            )
        }
    } else {
        // Shown only while the delay is running.
        CircularProgressIndicator(
            modifier = Modifier.size(225.dp)
        )
    }
}
