/*
 * Machine and module serials and versions that Gson turns into the QR payload.
 */
package com.ys.vending.common.compose.qr

class QrCodeBean(
    val sn: String, val imei: String, val mcuV: VersionInfo,
    val coinV: VersionInfo, val pagerV: VersionInfo, val ageV: VersionInfo, val cardV: VersionInfo
) {
    class VersionInfo(val sn: String, val ver: String)
}
