/*
 * Subclasses DriveParamsSpring00ff without adding behaviour; its init override only forwards the
 * context to the parent's init.
 */
package com.ys.driver.machine.spring.spring00ff

import android.content.Context

import com.ys.driver.machine.common.spring00ff.DriveParamsSpring00ff

class YsDriveParamsSpring00ff(context: Context) : DriveParamsSpring00ff(context) {
    private val TAG: String = "YsDriveParamsSpring00ff"

    override fun init(context: Context) {
        super.init(context)
    }
}
