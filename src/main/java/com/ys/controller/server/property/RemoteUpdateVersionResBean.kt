/*
 * Immutable response that holds Mid, TransId, a Long TimeSp and a single ReleaseBean, not a list;
 * unlike the request beans, it does not extend BaseReqBean.
 */
package com.ys.controller.server.property

/**
 * @Description:    服务器请求升级返回
 */
class RemoteUpdateVersionResBean (
    val Mid: String,
    val TransId: String,
    val Releases:ReleaseBean,
    val TimeSp: Long
    ) {

    /**
     * All nine fields are non-null, and nothing here checks the ranges of the Int flags such as
     * Forced or IsDemote.
     */
    class ReleaseBean(val Type: Int,val VersionName: String,val ProgramName: String,
                      val DriveIndex: String,val DownLoadUrl: String,val CountNo: Int,
                      val VersionType: Int,val Forced: Int,val IsDemote: Int)
}
