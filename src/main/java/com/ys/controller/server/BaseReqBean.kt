/*
 * Base request fields that BaseRepository overwrites before each send.
 */
package com.ys.controller.server

open class BaseReqBean {
    var TimeSp: String = ""

    var Mid: String = ""
}
