package com.ys.tools.netty

import com.ys.logger.YsLog

/**
 * Log helpers of the platform socket code (client, encoder, decoder); they write through the
 * app logger under the caller's tag.
 */
internal fun debugLog(tag: String, msg: String) = YsLog.getInstance().d(tag, msg)

/**
 * Same as debugLog, at error level.
 */
internal fun errorLog(tag: String, msg: String) = YsLog.getInstance().e(tag, msg)
