/*
 * Holds the connection states and the fixed host, port and key constants shared by the socket
 * code.
 */
package com.ys.tools.netty

/**
  @Description:Socket常量
 */
 object SocketConstant {
    /**
     * Socket连接状态
     */
    enum class ConnectState {
        CONNECTING, CONNECTED, RECONNECT, DISCONNECT
    }

    // 平台IP地址
    const val HOST = "203.0.113.10"

    const val PORT = 4293 //服务器端口

    const val PUB_KEY_HEX_32B = "9EBD6FD6281D431C96544066104C5F507C3E6BF5662A8D1709DDC904335A3F90"

}
