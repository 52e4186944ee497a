/*
 * Open base for server controllers, built around a nullable IServerService.
 */
package com.ys.controller.business.server

import com.ys.service.server.IServerService

open class ServerBase(private val serverService: IServerService?) {
}
