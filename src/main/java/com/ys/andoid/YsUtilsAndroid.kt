/*
 * Stateless Android helpers that answer questions about this app, other installed packages,
 * running processes and services, network state and the device. Package lookups go through
 * PackageManager, and getAppInfo is the shared lookup for getVersionName(context, pkgName) and
 * exportApk, where a null or empty package name means the calling app. Process and service checks
 * each take a fresh ActivityManager snapshot and compare names, with no caching between calls.
 * getPlatform drives a shell obtained from getBoardSU. Most failures are swallowed and turned into
 * null, false or -1 rather than thrown.
 */
package com.ys.andoid

import android.app.ActivityManager
import android.app.usage.UsageStats
import android.app.usage.UsageStatsManager
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Build
import android.text.TextUtils
import com.ys.tools.utils.FileUtils
import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.File
import java.io.IOException
import java.util.ArrayList
import java.util.Calendar

object YsUtilsAndroid {
    /**
     * 网络连接是否可用
     *
     */
    fun isNetConnected(context: Context?): Boolean {
        if (context == null) {
            return false
        }
        val connect = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        // The first pass counts a network only if it is both connected and available, and returns
        // true on the first such entry.
        val networkInfos = connect.allNetworkInfo // 获取所有的网络状态，返回数组
        for (networkInfo in networkInfos) {
            if (networkInfo.isConnected && networkInfo.isAvailable) {
                return true
            }
        }
        // This second pass runs only when the first found nothing, and it accepts any network
        // whose own state is CONNECTED, without the availability test.
        val networks = connect.allNetworks // 获取所有网络
        for (network in networks) {
            val networkInfo = connect.getNetworkInfo(network)
            if (networkInfo != null && networkInfo.state != null && networkInfo.state === NetworkInfo.State.CONNECTED) {
                return true
            }
        }
        return false
    }


    /**
     * 判断此应用在最近三天内是否有使用记录，
     * 使用需要权限:<uses-permission xmlns:tools="http://schemas.android.com/tools"
     * tools:ignore="ProtectedPermissions"
     * android:name="android.permission.PACKAGE_USAGE_STATS"/>
     * @param context
     * @return
     */
    fun isHasPackage(context: Context, packageName: String): Boolean {
        var usm: UsageStatsManager?
        usm = context.getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager
        val calendar = Calendar.getInstance()
        val time = calendar.timeInMillis
        // The window starts three calendar days before now at the same time of day, for example
        // from day 7 at 10:00 to day 10 at 10:00, and it is queried in daily buckets.
        calendar.add(Calendar.DATE, -3)//前三天
        val usageStatsList: List<UsageStats>? =
            usm!!.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, calendar.timeInMillis, time)
        // An absent or empty result is treated the same as the package not being found.
        if (usageStatsList == null || usageStatsList.isEmpty()) return false
        for (u in usageStatsList) {
            if (packageName == u.packageName) return true
        }
        return false
    }


    /**
     * 获取本地软件版本名称
     *
     * @return
     */
    fun getVersionName(context: Context?): String? {
        // Stays null when context is null or the own package cannot be resolved, and a resolution
        // failure is printed before null is returned.
        var versionName: String? = null
        if (context != null) {
            try {
                val packinfo = context.packageManager
                    .getPackageInfo(context.packageName, 0)
                if (packinfo != null) {
                    versionName = packinfo.versionName
                }
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }
        }
        return versionName
    }

    /**
     * 获取其他软件版本名称
     *
     * @param context
     * @return
     */
    fun getVersionName(context: Context, pkgName: String?): String? {
        var versionName: String? = null
        // Delegates to getAppInfo, so a null or empty pkgName returns this app's own version name,
        // and any lookup failure returns null.
        val packinfo = getAppInfo(context, pkgName)
        if (packinfo != null) {
            versionName = packinfo.versionName
        }
        return versionName
    }

    /**
     * 获取当前应用版本号
     *
     * @param context
     * @return-1:失败
     */
    fun getVersionCode(context: Context?): Int {
        // -1 is the sentinel returned when context is null or the lookup fails.
        var versionCode = -1
        if (context != null) {
            try {
                val packinfo = context.packageManager
                    .getPackageInfo(context.packageName, 0)
                if (packinfo != null) {
                    versionCode = packinfo.versionCode
                }
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }
        }
        return versionCode
    }


    /**
     * 获取当前APP包名
     *
     * @param context
     * @return
     */
    fun getPackageName(context: Context?): String? {
        var name: String? = null
        if (context != null) {
            try {
                val packinfo = context.packageManager
                    .getPackageInfo(context.packageName, 0)
                if (packinfo != null) {
                    // Reads the name back from PackageInfo, so on success it equals
                    // context.packageName.
                    name = packinfo.packageName
                }
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }
        }
        return name
    }

    /**
     * 判断应用是否已经安装
     *
     * @param context
     * @param pkgName
     * @return
     */
    fun isAPPInstalled(context: Context, pkgName: String?): Boolean {
        // This early return covers null as well, which is why the non-null assertion below cannot
        // fail.
        if (TextUtils.isEmpty(pkgName)) return false
        var appInfo: PackageInfo? = null
        try {
            val packageManager = context.packageManager
            appInfo = packageManager.getPackageInfo(pkgName!!, 0)
        } catch (e: Exception) {
        }
        return appInfo != null
    }

    //判断应用是否可以配置启动
    fun isCanConfigured(context: Context, pkgName: String?): Boolean {
        // An empty or null name counts as configurable without any lookup, and only a named
        // package must also be installed.
        return if (TextUtils.isEmpty(pkgName)) {
            true
        } else isAPPInstalled(context, pkgName)
    }

    /**
     * 判断是否是系统应用
     *
     * @param packageName 应用包名
     * @return
     */
    fun isSystemApp(context: Context, packageName: String?): Boolean {
        try {
            // A null packageName throws here, and that exception is caught so the result is false.
            val packageInfo = context.packageManager.getPackageInfo(packageName!!, 0)
            // True only when the package resolves and its applicationInfo flags have the
            // FLAG_SYSTEM bit set.
            if ((null != packageInfo) && ((null != packageInfo.applicationInfo) && (0 != (packageInfo.applicationInfo!!.flags and ApplicationInfo.FLAG_SYSTEM)))) return true
        } catch (e: Exception) {
        }
        return false
    }

    /**
     * 获取指定包名的App信息，当前APP包名传null或者传空字符串
     *
     * @param context
     * @param pkgName "" or null 为自身
     * @return
     */
    fun getAppInfo(context: Context, pkgName: String?): PackageInfo? {
        var pkgName = pkgName
        // Null or empty falls back to the caller's own package, and the second check returns null
        // if that is also empty.
        if (pkgName.isNullOrEmpty()) {
            pkgName = context.packageName
        }
        if (pkgName.isNullOrEmpty()) {
            return null
        }
        var pkgInfo: PackageInfo? = null
        try {
            val packageManager = context.packageManager
            pkgInfo = packageManager.getPackageInfo(pkgName, 0)
        } catch (e: Exception) {
        }
        return pkgInfo
    }

    /**
     * 获取第三方应用列表
     * @param context
     * @return
     */
    fun getAppList(context: Context): List<PackageInfo> {
        val packageManager = context.packageManager
        val packages = packageManager.getInstalledPackages(0)
        val appList: MutableList<PackageInfo> = ArrayList()
        for (packageInfo in packages) {
            // A package with no applicationInfo is read as flags 0 and is therefore kept as a
            // non-system app.
            if ((packageInfo.applicationInfo?.flags ?: 0) and ApplicationInfo.FLAG_SYSTEM == 0) {
                println("ys-- 非系统应用 getAppList, packageInfo=" + packageInfo.packageName)
                appList.add(packageInfo)
            } else {
                //系统应用，根据需要进行过滤
                if (!packageInfo.packageName.contains("com.android") && !packageInfo.packageName.contains("com.google") && !packageInfo.packageName.contains("com.rockchip")
                    && !packageInfo.packageName.contains("android.ext") && !packageInfo.packageName.contains("com.svox.pico")
                    && !packageInfo.packageName.contains("com.kiayo") && !packageInfo.packageName.contains("jp.co.omronsoft.openwnn")
                    && !packageInfo.packageName.contains("com.ezrobot.ewatchdog") && packageInfo.packageName != "android"
                    && !packageInfo.packageName.contains("com.DeviceTest")
                ) {
                    appList.add(packageInfo)
                }
            }
        }
        return appList
    }


    /**
     * 获取指定应用进程名
     *
     * @return
     */
    fun getProcessName(context: Context, pkgName: String?): String? {
        var processName: String? = null
        // Null or empty pkgName skips the lookup, and any exception also leaves the result null.
        if (!TextUtils.isEmpty(pkgName)) {
            try {
                val packageManager = context.packageManager
                val applicationInfo = packageManager.getPackageInfo(pkgName!!, 0).applicationInfo
                if (null != applicationInfo) {
                    processName = applicationInfo.processName
                }
            } catch (e: Exception) {
            }
        }
        return processName
    }

    fun appIsForeground(context: Context?): Boolean {
        if (context != null) {
            val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val processes = am.runningAppProcesses
            var runningProcessInfo: ActivityManager.RunningAppProcessInfo? = null
            // Only a process whose name equals the package name exactly is considered, so a
            // secondary process such as one with a ":suffix" name does not count.
            for (info in processes) {
                if (info.processName == context.packageName) {
                    //找到当前应用的进程信息
                    runningProcessInfo = info
                    break
                }
            }
            // Foreground or visible importance gives true, while any other importance or no
            // matching process gives false.
            return if (runningProcessInfo == null) {
                false
            } else if (runningProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND || runningProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE) {
                true
            } else false
        }
        return false
    }

    /**
     * 判断应用是否处于后台，true、false
     * 使用getRunningAppProcess返回当前进程的状态(如IMPORTANCE_FOREGROUND-前台，IMPORTANCE_BACKGROUND-后台)
     *
     * @param context
     * @return
     */
    fun isBackground(context: Context, pkgName: String): Boolean {
        val activityManager = context
            .getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val appProcesses = activityManager
            .runningAppProcesses
        // Only the first process named exactly pkgName decides the result.
        for (appProcess in appProcesses) {
            if (appProcess.processName == pkgName) {
                // Only foreground or visible importance gives false, and every other importance
                // gives true. For example, a service-level importance returns true at the line
                // after the else-if.
                if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND) {
                    return true
                } else if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    || appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE
                ) {
                    return false
                }
                return true
            }
        }
        // 进程不存在的情况下也返回true
        return true
    }

    fun isRunningProcess(context: Context, processname: String): Boolean {
        //获取activity
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        //获取当前手机正在运行的所有进程
        val runninglist = activityManager.runningAppProcesses
        // A null or empty process list is treated as the process not running.
        if (runninglist != null && runninglist.size > 0) {
            for (rinfo in runninglist) {
                //进行比较
                if (rinfo.processName == processname) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * 判断服务是否存活
     *
     * @param context
     * @param serviceName 设置的服务是全路径
     * @return true 存活
     */
    fun isServiceWorked(context: Context, serviceName: String): Boolean {
        val myManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val runningService = myManager
            .getRunningServices(Integer.MAX_VALUE) as ArrayList<ActivityManager.RunningServiceInfo>
        for (i in runningService.indices) {
            // The comparison is against the service's fully qualified class name, and it must
            // match exactly.
            if (runningService[i].service.className
                    .toString() == serviceName
            ) {
                return true
            }
        }
        return false
    }

    fun getServicePath(context: Context, pkgName: String?): String? {
        val myManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val runningService = myManager
            .getRunningServices(Integer.MAX_VALUE) as ArrayList<ActivityManager.RunningServiceInfo>
        for (i in runningService.indices) {
            // This is a prefix match, so pkgName "com.a" also matches a service class in "com.ab".
            // The first match in list order is returned. A null pkgName throws as soon as one
            // running service is compared.
            if (runningService[i].service.className
                    .toString()
                    .startsWith(pkgName!!)
            ) {
                return runningService[i].service.className.toString()
            }
        }
        return null
    }

    //判断app是否存活
    fun isAppAlive(context: Context, packageName: String): Boolean {
        val activityManager = context
            .getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val processInfos = activityManager.runningAppProcesses
        for (i in processInfos.indices) {
            // Exact name equality only, so a process with a suffixed name is not counted as the
            // app.
            if (processInfos[i].processName.equals(packageName)) {
                return true
            }
        }
        return false
    }

    /**
     * 判断当前平台是否是瑞芯微3288,根据型号匹配
     *
     * @return
     */
    val isAndroidBoardQiay3288: Boolean

        get() {
            // True only when MODEL is non-empty and contains the fixed marker string, and an empty
            // or null model gives false.
            val model: String? = android.os.Build.MODEL
            if (!TextUtils.isEmpty(model)) {
                return model!!.contains("K518")
            }
            return false
        }


    fun getBoardSU(): Process? {
        var process: Process?
        try {
            // Either of the two fixed paths is enough to run that command instead of "su", and if
            // exec throws the error is printed and null is returned.
            if (judeFileExists(File("/system/bin/ubiot")) || judeFileExists(File("/system/xbin/ubiot"))) {
                process = Runtime.getRuntime().exec("ubiot")
            } else process = Runtime.getRuntime().exec("su")
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            return null
        }
        return process
    }

    private fun judeFileExists(file: File): Boolean {
        return file.exists()
    }

    /**
     * 根据包名获取app安装路径
     *
     * @param context
     * @param pkgName null 或者空字符串获取自身路径
     * @return
     */
    fun getApkPath(context: Context, pkgName: String?): String? {
        try {
            var pkgName = pkgName
            // Null or empty means this app's own package, and the same fallback is used in
            // getAppInfo.
            if (pkgName.isNullOrEmpty()) {
                pkgName = context.packageName
            }
            if (pkgName.isNullOrEmpty()) {
                return null
            }
            val applicationInfo = context.packageManager.getPackageInfo(pkgName, 0).applicationInfo
            return if (null != applicationInfo) {
                // sourceDir is the installed package file path, and any lookup exception is
                // printed and gives null.
                applicationInfo.sourceDir
            } else null
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * 导出apk到指定目录
     */
    fun exportApk(context: Context, pkgName: String?, destinationFolder: String): Boolean {
        val appInfo = getAppInfo(context, pkgName)
        if (null != appInfo) {
            val applicationInfo = appInfo.applicationInfo
            if (null != applicationInfo) {
                val apkPath = applicationInfo.sourceDir
                if (null != apkPath) {
                    // The target is built as folder, then a slash if missing, then
                    // "<package>--<version>.apk". For example, "/out" with package "a.b" and
                    // version "1.2" becomes "/out/a.b--1.2.apk".
                    val destinationPathBuild = StringBuilder()
                    destinationPathBuild.append(destinationFolder)
                    if (!destinationFolder.endsWith("/")) {
                        destinationPathBuild.append("/")
                    }
                    val versionName = appInfo.versionName
                    if (null != versionName) {
                        // A null or empty version name makes the export return false without
                        // copying.
                        if (versionName.length == 0) {
                            return false
                        }
                        val packageName: String? = appInfo.packageName
                        if (null != packageName) {
                            destinationPathBuild.append("$packageName--$versionName.apk")
                            // The result is whatever FileUtils.copyFile reports for this source
                            // and target.
                            return FileUtils.copyFile(apkPath, destinationPathBuild.toString())
                        }
                    }
                }
            }
        }
        return false
    }


    private fun getPlatform(): String {
        var appName = ""
        var os: DataOutputStream? = null
        var `is`: DataInputStream? = null
        try {
            val process = getBoardSU()
            // If getBoardSU returned null, this throws, the exception is caught, and an empty
            // string is returned.
            os = DataOutputStream(process!!.outputStream)
            `is` = DataInputStream(process.inputStream)
            os.writeBytes("getprop | grep ro.board.platform\n")
            os.flush()
            // Sending exit lets the shell end, so its output reaches end of stream and the read
            // loop and waitFor can finish.
            os.writeBytes("exit\n")
            os.flush()
            var line: String?
            while (`is`.readLine().also { line = it } != null) {
                // Lines are appended with no separator, so output lines "x" and "y" become "xy".
                appName += line
            }
            process.waitFor()
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        } finally {
            // The streams are closed separately so a failure closing one still lets the other be
            // closed.
            try {
                if (os != null) {
                    os.close()
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }
            try {
                `is`?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        return appName
    }

}
