package com.ys.service.config

/**
 * Flags of the running program, kept in memory for the session.
 */
object YsDataStoreKey {
    /**
     * False while the 3-second countdown after adding goods to the cart runs, true again when it
     * ends.
     */
    @JvmStatic
    var COUNT_DOWN_IS_USE: Boolean = true

    /**
     * A restart-dialog request is pending; cleared when the back office shows the dialog.
     */
    @JvmStatic
    var SHOW_RESTART_DIALOG: Boolean = false
}
