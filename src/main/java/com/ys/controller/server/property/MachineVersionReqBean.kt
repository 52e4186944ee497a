/*
 * Immutable request built on BaseReqBean that carries a TransId and a list of ReleasesBean
 * entries.
 */
package com.ys.controller.server.property

import com.ys.controller.server.BaseReqBean

/**
 * @Description:    机器版本请求bean
 */
class MachineVersionReqBean(
    val TransId: String,
    val Releases: List<ReleasesBean>
) : BaseReqBean(){

    /**
     * Each release entry has six read-only fields, and none of them is nullable, so every string
     * must be supplied.
     */
    class ReleasesBean(val Type: Int,
                        val Name: String,
                        val VersionName: String,
                        val Version: String,
                        val Title:String,
                        val Extra: String)
}
