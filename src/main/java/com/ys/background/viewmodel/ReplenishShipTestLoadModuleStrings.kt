/*
 * Coroutine body that returns LangUtils' string map for one fixed module key. The scope argument
 * is not used, and the map goes straight to whoever awaits the call.
 */
package com.ys.background.viewmodel

import com.ys.background.multiLangUtils.LangUtils

import java.util.concurrent.ConcurrentHashMap

import kotlinx.coroutines.CoroutineScope

internal class ReplenishShipTestLoadModuleStrings :
    suspend (CoroutineScope) -> ConcurrentHashMap<String, String> {

    override suspend fun invoke(scope: CoroutineScope): ConcurrentHashMap<String, String> {
        // Loads the localized strings of the replenish test module, keyed by string name.
        return LangUtils.getModuleStrings("bg_replenish_test")
    }
}
