package com.ys.vending.common

import com.ys.controller.common.YsAppCommon
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The vending program's Application. YsAppCommon.onCreate sets up the data store, the resource
 * loader, the log and the Room database, then waits for a board configuration
 * ("CabBoardInfo@jsa"). Once one is stored (already at start, or saved by the first-start setup,
 * which then calls [initAppData]) the components and YsService are started, once.
 */
class YsApp : YsAppCommon() {

    companion object {
        fun getInstance(): YsApp = YsAppCommon.instance as YsApp
    }

    /**
     * Set by the first initAppData call only, so a later call from checkConfig or from the
     * first-start setup starts nothing again.
     */
    private val started = AtomicBoolean(false)

    /** Starts YsManager (pay, driver, server, background components) and YsService, once. */
    fun initAppData() {
        if (started.compareAndSet(false, true)) {
            initialize()
        }
    }

    override fun checkConfig(result: (String) -> Unit): Boolean {
        // The base check runs first. Only a stored board configuration starts the app data from
        // here.
        val ready = super.checkConfig(result)
        if (ready) {
            initAppData()
        }
        return ready
    }
}
