package com.ys.controller.business.driver

import com.ys.service.driver.IDriverService

/**
 * The device-operation object YsManager builds around the driver service; all behaviour comes
 * from DriverBase.
 */
class YsDriver(private val driverService: IDriverService?) : DriverBase(driverService) {
}
