/*
 * Tests the MD5 and AES helpers through the code that calls them. Each download test starts a
 * loopback HttpServer and calls YsDownloadFile with a listener that puts the result on a queue,
 * which the test thread reads with a timeout. The config test writes an AES file under
 * DeviceStorage and reads it back through LogUploadConfigUtils, with YsDataStore cleared before
 * and after so stored values don't leak between tests.
 */
package com.ys.tools.utils

import android.app.Application
import com.sun.net.httpserver.HttpServer
import com.ys.controller.LogUploadConfigUtils
import com.ys.service.config.YsDataManager
import com.ys.service.config.YsDataStore
import com.ys.testsupport.DeviceStorage
import com.ys.tools.http.YsDownLoadListener
import com.ys.tools.http.YsDownloadFile
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.io.File
import java.net.InetSocketAddress
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/**
 * The MD5 and AES helpers as their callers use them: a download (an update package) is kept only when its
 * MD5 matches the one the server gave; the log-upload config file on the device's storage is AES text keyed
 * by the machine's permanent id. The download server is a plain HTTP server on loopback.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DownloadCheckAndConfigCryptoTest {
    private lateinit var server: HttpServer
    /**
     * At 25 bytes repeated 700 times, the body is 17 500 bytes.
     */
    private val body = "firmware image 0123456789".repeat(700).toByteArray()

    @Before
    fun setUp() {
        DeviceStorage.reset()
        // YsDataStore must be set up before YsDataManager reads or writes through it.
        YsDataStore.init(RuntimeEnvironment.getApplication())
        YsDataStore.clearData()
        // Port 0 lets the system pick a free port, which download reads back from server.address.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/pkg/app.apk") { ex ->
            ex.sendResponseHeaders(200, body.size.toLong()); ex.responseBody.use { it.write(body) }
        }
        server.createContext("/pkg/cut.apk") { ex ->
            // the link drops halfway through the body
            ex.sendResponseHeaders(200, body.size.toLong())
            ex.responseBody.write(body, 0, body.size / 2)
            ex.responseBody.flush()
            ex.close()
        }
        server.start()
    }

    @After
    fun tearDown() {
        server.stop(0)
        // Removes the ids and config the tests stored.
        YsDataStore.clearData()
    }

    /** Downloads as the version screen does and returns "ok" or the failure text, and the file. */
    private fun download(md5: String?, path: String = "/pkg/app.apk"): Pair<String, File?> {
        // The listener may be called on another thread; the queue hands its result over to the
        // test thread.
        val results = LinkedBlockingQueue<Pair<String, File?>>()
        val url = "http://127.0.0.1:${server.address.port}$path"
        YsDownloadFile.getInstance().downloadFile(1, 1, url, md5, File(DeviceStorage.folder, "YsDown").path,
            object : YsDownLoadListener {
                override fun onSuccess(currentDownloadCount: Int, type: Int, flag: String?, file: File, hashMap: HashMap<*, *>?) {
                    results += "ok" to file
                }
                override fun onFailure(currentDownloadCount: Int, type: Int, flag: String?, errMsg: String, hashMap: HashMap<*, *>?) {
                    results += errMsg to null
                }
            })
        // After 10 s with no callback, the result is "timeout" and no file.
        return results.poll(10, TimeUnit.SECONDS) ?: ("timeout" to null)
    }

    @Test
    fun downloadIsKeptOnlyWhenItsMd5Matches() {
        // The digest is written as lower-case hex.
        val md5 = java.security.MessageDigest.getInstance("MD5").digest(body).joinToString("") { "%02x".format(it) }
        val (ok, file) = download(md5)
        assertEquals("lower-case MD5 from the server matches", "ok", ok)
        assertTrue(file!!.readBytes().contentEquals(body))
        // getFileMD5 gives upper case, so the match must ignore case for the download above to
        // pass.
        assertEquals(md5.uppercase(), MD5Utlis.getFileMD5(file))
        // A missing file gives the empty result rather than an exception.
        assertEquals("", MD5Utlis.getFileMD5(File(DeviceStorage.folder, "missing")))

        val (bad, _) = download("0".repeat(32))
        // This is the listener's failure text for a digest mismatch.
        assertEquals("文件校验失败", bad)
        // The saved file is named after the URL's last path segment.
        assertFalse("a file failing the check is deleted", File(DeviceStorage.folder, "YsDown/app.apk").exists())
    }

    @Test
    fun aDownloadCutOffHalfwayIsAFailure() {
        val (result, _) = download(null, "/pkg/cut.apk")
        // This is the listener's failure text when the body ends before its declared length.
        assertEquals("文件写入失败", result)
        // The partial file is not kept after the failure.
        assertFalse("no partial file is left", File(DeviceStorage.folder, "YsDown/cut.apk").exists())
    }

    @Test
    fun anErrorStatusIsAFailure() {
        val (result, _) = download(null, "/pkg/missing.apk")
        // No context matches this path, so the server answers 404 and the listener reports a
        // failed request.
        assertEquals("网络请求失败", result)
    }

    @Test
    fun logUploadConfigFileIsReadWithTheMachineKey() {
        // The permanent machine id is the AES key for the config file.
        YsDataManager.setPermMachineId("PERM-0042")
        val json = """{"Model":"FTP","Host":"ftp.example.test","UserName":"u1","Password":"p1","Bucket":"b","Region":"","RemotePath":"/logs"}"""
        val dir = File(DeviceStorage.folder, "YSConfig").apply { mkdirs() }
        // The trailing newline checks that the reader accepts text ending in a line break.
        File(dir, "log_upload_config.json").writeText(AESUtils.encryptString("PERM-0042", json) + "\n")
        // A successful load also stores the values, which the asserts below read back through
        // YsDataManager.
        assertTrue(LogUploadConfigUtils.loadLogUploadConfigFromFile())
        assertEquals("FTP", YsDataManager.getUploadModel())
        assertEquals("ftp.example.test", YsDataManager.getFtpHost())
        assertEquals("p1", LogUploadConfigUtils.getLogUploadConfig()!!.Password)

        // another machine's file does not decrypt: nothing is taken from it
        YsDataStore.clearData()
        YsDataManager.setPermMachineId("PERM-0043")
        // Under a different key the file does not decrypt, so nothing is loaded.
        assertFalse(LogUploadConfigUtils.loadLogUploadConfigFromFile())
        assertEquals("", YsDataManager.getUploadModel())
    }
}
