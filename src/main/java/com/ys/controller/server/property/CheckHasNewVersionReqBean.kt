/*
 * Request body for the version check, with one entry per program giving type, version and name.
 */
package com.ys.controller.server.property

import com.ys.controller.server.BaseReqBean

/**
 * 请求指令 检查新版本
 */
class CheckHasNewVersionReqBean(
    val Release: List<Releases>,
) : BaseReqBean() {
    class Releases(
        var Type: Int,
        var VersionName: String,
        var ProgramName: String,
    )
}
