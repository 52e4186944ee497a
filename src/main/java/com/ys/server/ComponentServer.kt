/*
 * Runs the platform service start-up once init is called. The base init runs first. The start-up
 * steps then run in order inside a single IO coroutine, so init returns before any of them has
 * run.
 */
package com.ys.server

import android.content.Context
import com.ys.controller.server.InitRepository
import com.ys.controller.server.ad.AdRepository
import com.ys.controller.server.login.LoginRepository
import com.ys.controller.server.metric.MetricRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * describe：app 中对服务内容的实现类。
 */
class ComponentServer:ComponentServerBase() {

    /**
     * 启动平台服务：注册各仓库的消息处理，恢复广告调度，开始运行状态上报，再连接平台并登录。
     * YsManager.initialize creates this class and calls init once at app start.
     */
    override fun init(context: Context, map: Map<String, Any>) {
        super.init(context, map)
        // The scope is created inline and no reference to it is kept, so nothing here can cancel
        // the launched start-up work.
        CoroutineScope(Dispatchers.IO).launch {
            InitRepository.clearRepository()
            InitRepository.init()
            AdRepository.getInstance().initializeAdScheduler()
            MetricRepository.getInstance().startReportMetric()
            LoginRepository.getInstance().startClient()
        }
    }
}
