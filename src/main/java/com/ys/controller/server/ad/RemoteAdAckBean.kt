/*
 * Request bean extending BaseReqBean with a single TransId property, already capitalized.
 */
package com.ys.controller.server.ad

import com.ys.controller.server.BaseReqBean

class RemoteAdAckBean(val TransId: String) : BaseReqBean()
