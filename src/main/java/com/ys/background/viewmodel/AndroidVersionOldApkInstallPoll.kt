/*
 * Coroutine body that waits for another package to finish installing and then launches its start
 * activity. It shares two pieces of state with the caller. The model's showInstallLoading flag
 * gates the loop and is cleared on success or on timeout. The queryCount reference counts checks
 * and is never reset here, so if a caller passes in a nonzero count, the polling window is
 * shorter. Checks run every 3 s, starting 3 s after launch.
 */
package com.ys.background.viewmodel

import android.content.Context
import android.content.Intent
import com.ys.logger.YsLog
import com.ys.tools.utils.AndroidSystemUtil
import com.ys.tools.utils.YsUITools
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * 轮询检查旧项目APP安装完成 并打开旧项目APP
 */
internal class AndroidVersionOldApkInstallPoll(
    private val model: AndroidVersionViewModel2,
    private val queryCount: AtomicReference<Int?>,
    private val context: Context,
    private val oldPkg: String,
    private val installErrtip: String,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Polling only starts while the install loading flag is on; turning it off elsewhere also
        // ends the loop at its next check.
        if (!model.showInstallLoading.value) return
        //3s后开始轮询检测apk安装结果
        delay(3_000)
        while (true) {
            // A null count is treated as 0, so the first pass stores 1.
            queryCount.set((queryCount.get() ?: 0) + 1)
            val appInstalled = AndroidSystemUtil.isAPPInstalled(context, oldPkg)
            YsLog.getInstance().i(
                model.TAG, "installOldApk  检查旧项目APP是否安装完成   appInstalled:$appInstalled  queryCount: ${queryCount.get()}"
            )
            if (appInstalled) {
                //打开旧项目
                val intent = Intent()
                YsLog.getInstance().i(model.TAG, "installOldApk   打开旧项目主页面: com.tcn.vending.StartActivity")
                // The activity class name is fixed and oldPkg only selects the package, so
                // startActivity throws if that package lacks this class.
                intent.setClassName(oldPkg, "com.tcn.vending.StartActivity")
                // NEW_TASK is required because context need not be an Activity, and starting an
                // activity from a non-Activity context without this flag throws.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
                model.showInstallLoading.value = false
            }
            // Gives up after the 10th check, about 3 s + 9 × 3 s = 30 s after starting, and shows
            // the install error tip.
            if ((queryCount.get() ?: 0) >= 10) {
                model.showInstallLoading.value = false
                YsUITools.showText(context, installErrtip)
            }
            // Both success and giving up clear the flag, which is the only way out of the loop.
            if (!model.showInstallLoading.value) break
            delay(3_000)
        }
    }
}
