/*
 * Builds a suspend block that, when launched, logs option at debug level under the
 * SerialPortSetting tag.
 */
package com.ys.background.compose2.basicInfosetting

import com.ys.logger.YsLog

import kotlinx.coroutines.CoroutineScope

internal fun SerialPortSetting2LogMdbSerialPort(option: String): suspend CoroutineScope.() -> Unit = {
    YsLog.getInstance().d(
        "SerialPortSetting",
        "MDB\u4E32\u53E3\uFF1A$option",
    );
}
