/*
 * Concrete server controller passing its nullable IServerService to ServerBase.
 */
package com.ys.controller.business.server

import com.ys.service.server.IServerService

class YsServer(private val server: IServerService?) : ServerBase(server) {
}
