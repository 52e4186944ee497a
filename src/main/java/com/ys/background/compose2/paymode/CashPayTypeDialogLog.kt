/*
 * Logs the chosen cash payment mode as a suspend function object that takes a coroutine scope.
 */
package com.ys.background.compose2.paymode

import com.ys.logger.YsLog
import kotlinx.coroutines.CoroutineScope

/** 输出“选择现金方式”日志。 */
internal class CashPayTypeDialogLog(
	private val TAG: String,
	private val returnedValue: String
		  ) : suspend (CoroutineScope) -> Unit {
	/** 输出“选择现金方式”日志。 */
	override suspend fun invoke(scope: CoroutineScope) {
		// The scope argument goes unused; only the tag and value are logged.
		YsLog.instance.d(TAG, "选择现金方式：$returnedValue")
	}
}
