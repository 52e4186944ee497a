/*
 * Runs MDB5ScreenController's swallow-coin report as a coroutine job. It calls startSwallowCoinJob
 * from this package, imported as reportSwallowCoin and invoked on MDB5ScreenController.
 */
package com.ys.controller.mdb

import com.ys.controller.mdb.startSwallowCoinJob as reportSwallowCoin
import kotlinx.coroutines.CoroutineScope

/**
 * Reports the swallowed balance as a transaction (MDB5ScreenControllerStartSwallowCoinJob.kt; the
 * member startSwallowCoinJob shadows that name).
 */
internal class MDB5ScreenControllerReportSwallowCoinJob : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        MDB5ScreenController.reportSwallowCoin()
    }
}
