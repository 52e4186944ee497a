/*
 * Final server listener inheriting all IListener handling from ServerListenerBase.
 */
package com.ys.controller.business.server

class ServerListener : ServerListenerBase()
