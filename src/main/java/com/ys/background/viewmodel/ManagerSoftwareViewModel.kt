/*
 * Keeps a Compose list of installed non-system packages and launches or uninstalls them by list
 * index. loadApps reads the package manager on the IO dispatcher, then replaces appList back in
 * viewModelScope. openApp and uninstallApp look up the package by position. Both start their
 * activity with FLAG_ACTIVITY_NEW_TASK, which lets a non-activity context start it.
 */
package com.ys.background.viewmodel

import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.net.Uri
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ys.logger.YsLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 软件管理：列出已安装的非系统应用，可打开或卸载。
 * Rows refer to apps by their position in [appList], as the screen's ItemApp callbacks do.
 */
class ManagerSoftwareViewModel : ViewModel() {
    private val TAG = "ManagerSoftwareViewModel"

    val appList: SnapshotStateList<PackageInfo> = mutableStateListOf()
    val isShowLoading = mutableStateOf(false)

    /** Reads the installed third-party apps, sorted by package name. */
    fun loadApps(context: Context) {
        isShowLoading.value = true
        viewModelScope.launch {
            val apps = withContext(Dispatchers.IO) {
                try {
                    context.packageManager.getInstalledPackages(0)
                        .filter { info ->
                            val flags = info.applicationInfo?.flags ?: 0
                            // Packages whose applicationInfo is missing get flags 0 and are kept
                            // as non-system.
                            flags and ApplicationInfo.FLAG_SYSTEM == 0
                        }
                        .sortedBy { it.packageName }
                } catch (e: Exception) {
                    YsLog.getInstance().e(TAG, "loadApps 获取应用列表失败: ${e.message}")
                    // On failure the list below ends up empty rather than keeping the old entries.
                    emptyList()
                }
            }
            // The list is cleared and refilled in one step, so the screen never shows old and new
            // apps mixed.
            appList.clear()
            appList.addAll(apps)
            isShowLoading.value = false
        }
    }

    /** Starts the app at position; returns false when it has no launcher entry. */
    fun openApp(context: Context, position: Int): Boolean {
        // An out-of-range position returns false instead of throwing.
        val packageName = appList.getOrNull(position)?.packageName ?: return false
        val intent = context.packageManager.getLaunchIntentForPackage(packageName) ?: return false
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
        YsLog.getInstance().i(TAG, "openApp $packageName")
        return true
    }

    /** Asks the system to uninstall the app at position. */
    fun uninstallApp(context: Context, position: Int) {
        // The system shows its own uninstall confirmation. appList is not changed here, so
        // loadApps must run again to drop a removed app.
        val packageName = appList.getOrNull(position)?.packageName ?: return
        val intent = Intent(Intent.ACTION_DELETE, Uri.parse("package:$packageName"))
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
        YsLog.getInstance().i(TAG, "uninstallApp $packageName")
    }

    private object SingletonHolder {
        val holder = ManagerSoftwareViewModel()
    }

    companion object {
        val instance: ManagerSoftwareViewModel = SingletonHolder.holder
        @JvmName("getInstanceFn") fun getInstance() = instance
    }
}
