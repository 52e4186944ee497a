/*
 * Singleton that checks for, downloads and applies version updates. checkUpdateVersion asks
 * MachineRepository about releases on a background coroutine, downVersion downloads a file through
 * DownUtils, and the two driver methods hand a file path to the component controller. init must
 * run first, because it sets the controller those driver methods call. checkXmlUpdateVersion
 * fetches the XML file at APK_UPDATE_URL through checkUpdate and maps its elements into an
 * XmlUpdateBean.
 */
package com.ys.controller.update

import com.ys.controller.ComponentControllerBase
import com.ys.controller.manager.YsManager
import com.ys.controller.server.property.CheckHasNewVersionReqBean
import com.ys.controller.server.property.MachineRepository
import com.ys.logger.YsLog
import com.ys.tools.utils.DownUtils
import com.ys.tools.utils.SnowFlakes
import java.io.IOException
import javax.xml.parsers.DocumentBuilderFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.w3c.dom.Document

class UpdateVersionControl {

    companion object {
        /**
         * Every caller shares this one object, and with it its driver and OkHttpClient.
         */
        val instance = SingletonHolder.holder
        /**
         * The JVM name is changed because the instance property already compiles to a getInstance
         * getter, and the two would clash.
         */
        @JvmName("getInstanceFn") fun getInstance() = instance
        const val TAG = "UpdateVersionControl"

        // 软件更新地址
        const val APK_UPDATE_URL =
            "http://updates.example:4103/Android/Vending/update.xml"
    }

    private object SingletonHolder {
        val holder = UpdateVersionControl()
    }

    /**
     * Stays null until init runs. Every driver call goes through ?., so an update requested before
     * init is silently skipped.
     */
    private var driver: ComponentControllerBase? = null

    private var client: OkHttpClient = OkHttpClient()

    fun init() {
        driver = YsManager.getInstance().getComponentController()
    }


    fun checkUpdateVersion() {
        // 检查更新
        val releasesList: ArrayList<CheckHasNewVersionReqBean.Releases> = ArrayList()
        // Two releases, numbered 1 and 2, are sent, with both string fields left empty.
        releasesList.add(CheckHasNewVersionReqBean.Releases(1, "", ""))
        releasesList.add(CheckHasNewVersionReqBean.Releases(2, "", ""))
        // The repository call runs on the IO dispatcher, so the caller is not blocked. The scope
        // is not kept, so the job cannot be cancelled here and no result comes back.
        CoroutineScope(Dispatchers.IO).launch {
            MachineRepository.getInstance().checkHasNewVersion(releasesList)
        }
    }


    /**
     * 比较版本
     */
    fun compareVersion(oldVersion: String, newVersion: String): Boolean {
        // Any difference counts as an update. ("1.2", "1.1") returns true just as ("1.1", "1.2")
        // does, and only identical strings give false.
        if (oldVersion != newVersion) {
            return true
        }
        return false
    }

    /**
     * 下发驱动版本
     */
    fun updateDriverVersion(filePath: String, countNo: Int) {
        // Each request is labelled with a fresh SnowFlakes id. The response handler only logs the
        // map and returns false.
        driver?.reqDriverUpdate(SnowFlakes.getId().toString(), countNo, filePath) { map: Map<*, *>? ->
            // 处理驱动响应的逻辑
            YsLog.getInstance().e("aaa", "map = $map")
            false
        }
    }

    fun updateSubDriverVersion(filePath: String, countNo: Int, iSubGroupId: Int) {
        // Works like updateDriverVersion, but the command is addressed to sub-group iSubGroupId.
        driver?.reqSubUpdateCmdList(
            SnowFlakes.getId().toString(),
            countNo,
            iSubGroupId,
            filePath
        ) { map: Map<*, *>? ->
            // 处理驱动响应的逻辑
            YsLog.getInstance().e("aaa", "map = $map")
            false
        }
    }

    suspend fun downVersion(
        downPath: String,
        savePath: String,
        onComplete: () -> Unit = {},
        onFailed: () -> Unit = {}
    ) {
        // A progress callback is passed, but its value is not used. Completion and failure go
        // straight to the caller's lambdas.
        DownUtils.downloadFile(
            downPath,
            savePath,
            { progress: Int -> progress.toInt() },
            onComplete,
            onFailed
        )
    }


    /**
     * Checks the XML update file for a new version: type 1 is the application package (the file
     * at APK_UPDATE_URL). The document's elements named after the XmlUpdateBean fields (url,
     * version, description, ... , isHideHintAlpha) are read into the bean; a missing element is
     * read as "" (false for flags). Both callbacks run on the network thread.
     */
    fun checkXmlUpdateVersion(
        curVersion: String,
        type: Int,
        onSuccess: (XmlUpdateBean) -> Unit,
        onError: (String) -> Unit
    ) {
        // Only type 1 has a URL. Any other type reports onError at once on the caller's thread,
        // and no request is made.
        val url = when (type) {
            1 -> APK_UPDATE_URL
            else -> {
                onError("unsupported update type: $type")
                return
            }
        }
        YsLog.getInstance().i(TAG, "checkXmlUpdateVersion curVersion=$curVersion type=$type url=$url")
        // Lookups take the first element with that tag name anywhere in the document, so a
        // repeated tag resolves by document order.
        checkUpdate(url) { result ->
            result.onSuccess { document ->
                fun text(tag: String): String =
                    document.getElementsByTagName(tag).item(0)?.textContent?.trim() ?: ""
                // Text is already trimmed, so " TRUE " gives true, while "yes", "0" or a missing
                // tag give false.
                fun flag(tag: String): Boolean = text(tag).let { it == "1" || it.equals("true", true) }
                val version = text("version")
                // A missing or blank version is treated as a failure, so onSuccess never receives
                // an empty version.
                if (version.isEmpty()) {
                    onError("no version in update file")
                    return@onSuccess
                }
                // The arguments are positional, so their order must match XmlUpdateBean's
                // constructor.
                onSuccess(
                    XmlUpdateBean(
                        text("url"), version, text("description"), text("content"),
                        flag("isHideHint"), flag("isForceUpdate"), text("updateSN"),
                        text("updateVersionName"),
                        text("versionBeta"), text("urlBeta"), text("descriptionBeta"),
                        text("contentBeta"), flag("isHideHintBeta"),
                        text("versionAlpha"), text("urlAlpha"), text("descriptionAlpha"),
                        text("contentAlpha"), flag("isHideHintAlpha")
                    )
                )
            }.onFailure { e ->
                onError(e.message ?: e.toString())
            }
        }
    }

    /**
     * 检查更新
     */
    fun checkUpdate(url: String, callback: (Result<Document>) -> Unit) {
        val request =
            Request.Builder()
                .url(url)
                .build()

        // enqueue returns immediately, and the callback later runs on an OkHttp thread.
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                callback(Result.failure(e))
            }

            override fun onResponse(call: Call, response: Response) {
                try {
                    // A response without a body leaves this null. parse then throws, and the catch
                    // reports that as a failure.
                    val inputStream = response.body?.byteStream()
                    val factory = DocumentBuilderFactory.newInstance()
                    // Reject DTDs (and with them external entities) where the parser supports it
                    runCatching {
                        factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true)
                    }
                    val document = factory
                        .newDocumentBuilder()
                        .parse(inputStream)
                    callback(Result.success(document))
                } catch (e: Exception) {
                    // Any parsing or I/O error becomes Result.failure, so the caller sees exactly
                    // one result per response.
                    callback(Result.failure(e))
                }
            }
        })
    }


}
