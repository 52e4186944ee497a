/*
 * Holds a single shared string constant that serves as a file-name prefix.
 */
package com.ys.driver.constant

object YsConstantDriver {
    const val UPDATE_FILE_NAME_PREFIX = "ys_updata_drive_"
}
