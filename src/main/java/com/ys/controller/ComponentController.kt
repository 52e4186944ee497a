package com.ys.controller

import androidx.annotation.Keep

import com.ys.controller.business.driver.YsDriver
import com.ys.controller.business.pay.YsPay
import com.ys.controller.business.server.YsServer

/**逻辑顶级封装*/
@Keep
class ComponentController(
    pay: YsPay?,
    driver: YsDriver?,
    server: YsServer?,
) :
    ComponentControllerBase(pay, driver, server)
