/*
 * Key names for exchanging payment QR code, progress, result message, timestamp and string format
 * data.
 */
package com.ys.constant

/** ui数据交换 **/
object UiDataKey {
	const val KEY_PAY_QRCODE = "sQrCode"
	const val KEY_PAY_PROCESS = "key_pay_process"
	const val KEY_PAY_RESULT_MSG = "key_pay_result_msg"

	const val PAY_TIMESTAMP = "pay_timestamp"
	const val KEY_STR_DATA_FORMAT = "sStrDataFormat"
}
