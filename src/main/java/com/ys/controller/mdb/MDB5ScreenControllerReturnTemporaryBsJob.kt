/*
 * Wraps the delayed return of a held bill worth temporaryBs as a coroutine job. It calls
 * setTemporaryBs from this package, imported as returnTemporaryBsLater, on MDB5ScreenController.
 */
package com.ys.controller.mdb

import com.ys.controller.mdb.setTemporaryBs as returnTemporaryBsLater
import java.math.BigDecimal
import kotlinx.coroutines.CoroutineScope

/**
 * Job of MDB5ScreenController.setTemporaryBs: the held bill is returned after 30 s unless taken
 * (MDB5ScreenControllerSetTemporaryBs.kt; the member setTemporaryBs shadows that name).
 */
internal class MDB5ScreenControllerReturnTemporaryBsJob(
    private val temporaryBs: BigDecimal
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        MDB5ScreenController.returnTemporaryBsLater(temporaryBs)
    }
}
