/*
 * Runs file operations with retries and waits for files to become readable. `executeWithRetry`
 * drives the retry loop. `shouldRetry` decides from the exception message whether a failure is
 * worth retrying, and the wait between attempts grows by `backoffMultiplier` up to `maxDelayMs`.
 * `isFileAccessible` and `cleanupTempFile` pass their work through that loop, while
 * `waitForFileAvailable` polls at a fixed interval until a deadline. Both `isFileAccessible` and
 * `waitForFileAvailable` rely on `checkFileAccessibility`.
 */
package com.ys.tools.utils

import com.ys.logger.YsLog
import java.io.File
import java.io.RandomAccessFile
import kotlinx.coroutines.delay

/**
 * 文件操作重试工具类
 * 提供指数退避的文件操作重试机制
 */
object FileRetryUtil {

    private const val TAG = "FileRetryUtil"

    /**
     * 重试配置
     */
    data class RetryConfig(
        val maxRetries: Int = 3,
        val initialDelayMs: Long = 1000L,
        val maxDelayMs: Long = 10000L,
        val backoffMultiplier: Double = 2.0
    )

    /**
     * 执行带重试的文件操作
     * @param operation 要执行的文件操作
     * @param config 重试配置
     * @return 操作结果，成功时包含结果，失败时包含最后一次的异常
     */
    suspend fun <T> executeWithRetry(
        operation: () -> T,
        config: RetryConfig = RetryConfig()
    ): Result<T> {
        var lastException: Exception? = null
        var delayMs = config.initialDelayMs

        /**
         * `maxRetries` counts total attempts, including the first. With 0 or a negative value the
         * body never runs, and the generic failure below is returned.
         */
        repeat(config.maxRetries) { attempt ->
            try {
                val result = operation()
                if (attempt > 0) {
                    YsLog.getInstance().i(TAG, "操作在第${attempt + 1}次尝试时成功")
                }
                // This `return` exits `executeWithRetry` itself, not just the `repeat` lambda, so
                // no further attempts run.
                return Result.success(result)
            } catch (e: Exception) {
                lastException = e
                YsLog.getInstance().w(TAG, "第${attempt + 1}次尝试失败: ${e.message}")

                // 如果不是文件占用错误，直接失败
                if (!shouldRetry(e)) {
                    // Errors whose messages do not match go straight back to the caller without
                    // any wait.
                    return Result.failure(e)
                }

                // 如果不是最后一次重试，等待后继续
                if (attempt < config.maxRetries - 1) {
                    YsLog.getInstance().i(TAG, "等待${delayMs}ms后重试...")
                    delay(delayMs)

                    // 指数退避
                    delayMs = (delayMs * config.backoffMultiplier).toLong()
                    if (delayMs > config.maxDelayMs) {
                        delayMs = config.maxDelayMs
                    }
                }
            }
        }

        /**
         * `lastException` is only null here when no attempt ran.
         */
        return Result.failure(lastException ?: Exception("未知错误"))
    }

    /**
     * 检查文件是否可以安全访问
     * @param file 要检查的文件
     * @param config 重试配置
     * @return 是否可以安全访问
     */
    suspend fun isFileAccessible(file: File, config: RetryConfig = RetryConfig()): Boolean {
        val result = executeWithRetry({ checkFileAccessibility(file) }, config)
        // Any failure result maps to false, the same as a file that was checked and found
        // inaccessible.
        return result.getOrDefault(false)
    }

    /**
     * 等待文件可用
     * @param file 要等待的文件
     * @param timeoutMs 超时时间（毫秒）
     * @param checkIntervalMs 检查间隔（毫秒）
     * @return 是否在超时前文件可用
     */
    suspend fun waitForFileAvailable(
        file: File,
        timeoutMs: Long = 30000L,
        checkIntervalMs: Long = 1000L
    ): Boolean {
        val startTime = System.currentTimeMillis()

        // If `timeoutMs` is zero or negative, the file is never checked and false is returned.
        while (System.currentTimeMillis() - startTime < timeoutMs) {
            if (checkFileAccessibility(file)) {
                YsLog.getInstance().i(TAG, "文件已可用: ${file.path}")
                return true
            }

            YsLog.getInstance().d(TAG, "文件不可用，等待${checkIntervalMs}ms后重试...")
            delay(checkIntervalMs)
        }

        YsLog.getInstance().w(TAG, "等待文件可用超时: ${file.path}")
        return false
    }

    /**
     * 判断异常是否应该重试
     */
    private fun shouldRetry(exception: Exception): Boolean {
        // A null message becomes empty and therefore never matches. Matching is case-sensitive, so
        // "Access denied" with a capital A is not retried.
        val errorMessage = exception.message ?: ""

        // 文件占用或权限相关的错误消息
        return errorMessage.contains("being used by another process") ||
               errorMessage.contains("文件被占用") ||
               errorMessage.contains("无法访问") ||
               errorMessage.contains("access denied") ||
               errorMessage.contains("permission denied")
    }

    /**
     * 检查文件是否可访问
     */
    private fun checkFileAccessibility(file: File): Boolean {
        return try {
            // 检查文件是否存在且可读
            if (!file.exists() || !file.canRead()) {
                return false
            }

            // 尝试打开文件进行读取（不获取写锁）
            val randomAccessFile = RandomAccessFile(file, "r")
            randomAccessFile.close()

            // 检查文件大小
            val fileSize = file.length()
            // An empty file is treated as not yet available, just like a missing or unreadable
            // one.
            if (fileSize == 0L) {
                YsLog.getInstance().w(TAG, "文件大小为0: ${file.path}")
                return false
            }

            true
        } catch (e: Exception) {
            YsLog.getInstance().d(TAG, "文件访问检查失败: ${e.message}")
            false
        }
    }

    /**
     * 安全删除临时文件（带重试）
     * @param file 要删除的文件
     * @param config 重试配置
     * @return 是否删除成功
     */
    suspend fun cleanupTempFile(
        file: File,
        config: RetryConfig = RetryConfig(maxRetries = 5, initialDelayMs = 500)
    ): Boolean {
        // A `delete()` that returns false yields a successful result of false and is not retried.
        // Only thrown exceptions with matching messages cause another attempt. A file that is
        // already gone counts as cleaned up.
        val result = executeWithRetry({
            if (file.exists()) {
                val deleted = file.delete()
                if (deleted) {
                    YsLog.getInstance().i(TAG, "临时文件清理成功: ${file.path}")
                } else {
                    YsLog.getInstance().w(TAG, "临时文件删除失败: ${file.path}")
                }
                deleted
            } else {
                YsLog.getInstance().d(TAG, "临时文件不存在，无需清理: ${file.path}")
                true
            }
        }, config)

        return result.getOrDefault(false)
    }
}
