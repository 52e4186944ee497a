/*
 * Builds a suspend block that, when launched, logs returnedValue at debug level under the
 * SerialPortSetting tag.
 */
package com.ys.background.compose2.basicInfosetting

import com.ys.logger.YsLog

import kotlinx.coroutines.CoroutineScope

internal fun SerialPortSetting2LogMainBoardSerialPort2(returnedValue: String): suspend CoroutineScope.() -> Unit = {
    YsLog.getInstance().d(
        "SerialPortSetting",
        "\u4e3b\u677f\u4e32\u53e32\uff1a$returnedValue",
    );
}
