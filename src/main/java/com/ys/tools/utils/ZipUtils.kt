/*
 * Compresses one regular file into a new ZIP archive holding a single entry named after the file,
 * copying it in 8 KB chunks and reporting success as a boolean instead of throwing.
 */
package com.ys.tools.utils

import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

object ZipUtils {
    /**
     * 将单个文件压缩为 ZIP 文件
     * @param sourceFile 待压缩的源文件
     * @param zipFilePath 生成的 ZIP 文件路径
     * @return 是否压缩成功
     */
    fun zipFile(sourceFile: File, zipFilePath: String): Boolean {
        // Directories and missing paths give false without touching the target path.
        if (!sourceFile.exists() || !sourceFile.isFile) return false

        // Any existing file at this path is overwritten when the output stream opens; missing
        // parent directories are created first.
        val zipFile = File(zipFilePath)
        zipFile.parentFile?.let {
            if (!it.exists()) it.mkdirs()
        }

        return try {
            FileOutputStream(zipFile).use { fos ->
                ZipOutputStream(fos).use { zos ->
                    BufferedInputStream(FileInputStream(sourceFile)).use { bis ->
                        // 存入 ZIP 的文件名
                        val entry = ZipEntry(sourceFile.name)
                        zos.putNextEntry(entry)
                        
                        val buffer = ByteArray(8192)
                        var len: Int
                        while (bis.read(buffer).also { len = it } != -1) {
                            zos.write(buffer, 0, len)
                        }
                        zos.closeEntry()
                    }
                }
            }
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }
}
