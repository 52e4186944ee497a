package com.ys.testsupport

import com.ys.controller.common.YsAppCommon
import com.ys.service.config.YsDataStore

/**
 * Stands in for the program's Application start where a test only needs `YsAppCommon.instance` (the
 * context the server repositories read) and the settings store: it records itself and opens YsDataStore,
 * and starts nothing else (no services, log, database or config check).
 */
class BareYsApp : YsAppCommon() {
    override fun onCreate() {
        // Set first, because the server repositories read it. super.onCreate is not called, so
        // none of the full start runs.
        YsAppCommon.instance = this
        YsDataStore.init(this)
    }
}
