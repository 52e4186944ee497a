package com.ys.background.common

import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.net.Uri
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * Software management: lists the apps installed on the machine (system apps left out) with an
 * open and an uninstall button each. Started from the Android system menu.
 */
class ManagerSoftwareAct : ComponentActivity() {

    private val apps = mutableStateListOf<PackageInfo>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            Column(modifier = Modifier.fillMaxSize().background(Color.White)) {
                TitleBar(onFinish = { finish() })
                HorizontalDivider(thickness = 1.dp)
                LazyColumn {
                    itemsIndexed(apps) { index, info ->
                        ItemApp(info, index, onOpenClick = { openApp(it) }, onUninstallClick = { uninstallApp(it) })
                    }
                }
            }
        }
    }

    // Reloaded on every resume, so an app removed through the system uninstall dialog drops out
    // of the list when the user comes back.
    override fun onResume() {
        super.onResume()
        loadApps()
    }

    private fun loadApps() {
        // Apps flagged FLAG_SYSTEM and this app itself are left out. A package without
        // applicationInfo counts as non-system.
        val list = packageManager.getInstalledPackages(0).filter { info ->
            val flags = info.applicationInfo?.flags ?: 0
            flags and ApplicationInfo.FLAG_SYSTEM == 0 && info.packageName != packageName
        }
        apps.clear()
        apps.addAll(list)
    }

    private fun openApp(position: Int) {
        // A position taken before a reload can be past the end. In that case the tap does nothing.
        val info = apps.getOrNull(position) ?: return
        // Packages without a launch intent cannot be opened, so the tap is ignored.
        val intent = packageManager.getLaunchIntentForPackage(info.packageName) ?: return
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
    }

    private fun uninstallApp(position: Int) {
        val info = apps.getOrNull(position) ?: return
        // This only asks the system to uninstall. Whether it happened shows in the next reload.
        val intent = Intent(Intent.ACTION_DELETE, Uri.parse("package:" + info.packageName))
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
    }
}
