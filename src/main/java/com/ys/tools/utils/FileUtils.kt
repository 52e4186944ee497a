/*
 * Stateless file-system helpers. They cover creating directories and files, listing files, reading
 * and writing text by line, copying files and folders, and deleting trees. They also re-encode
 * images from resources, content URIs or files into a folder, dump a file as hex, and copy log
 * lines whose leading timestamp falls in a time window. Each method opens and closes its own
 * streams and shares nothing with the others. Some call each other: writeByLine relies on
 * existsOrCreateFile, readByLine on isFileExist, copyFolder on copyFile below API 26, and
 * copyV4Log on isLegacyTimeValid.
 */
package com.ys.tools.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.util.Log
import com.ys.logger.YsLog
import java.io.BufferedReader
import java.io.DataInputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.FileReader
import java.io.FileWriter
import java.io.IOException
import java.io.InputStream
import java.nio.file.Files
import java.nio.file.StandardCopyOption
import java.text.SimpleDateFormat
import java.util.Locale

object FileUtils {

    fun createOrExistsDir(file: File?): Boolean {
        // True when the directory already exists or mkdirs succeeds. A path that exists as a
        // regular file gives false without any attempt to create it, and null also gives false.
        return file != null && if (file.exists()) file.isDirectory else file.mkdirs()
    }

    /**
     * 遍历folder文件夹下的所有文件
     */
    fun getFilesAllPath(path: String): ArrayList<String> {
        val paths = ArrayList<String>()
        val file = File(path)
        if (!file.exists()) {
            return paths
        }
        // listFiles returns null for a plain file, so passing a file path yields an empty list
        // rather than a list holding that file.
        val files = file.listFiles() ?: return paths
        for (currentFile in files) {
            if (currentFile.isDirectory)
                // Depth-first recursion: directories are never added themselves, only the files
                // under them, in whatever order listFiles returns.
                paths.addAll(getFilesAllPath(currentFile.path))
            else paths.add(currentFile.path)
        }
        return paths
    }

    /**
     * 按行读取
     * @param filePathAndName 文件路径 + '/' + 文件名
     * @param ignoreLenLessThan 忽略字符小于ignoreLenLessThan的行
     * @return List of String（字符串列表，每行一个字符串）
     */
    fun readByLine(
        filePathAndName: String,
        ignoreLenLessThan: Int = 1,
    ): List<String> {
        val lines: MutableList<String> = ArrayList()
        // A missing path, a directory path or a failed open all return an empty list. An
        // IOException while reading keeps the lines gathered so far.
        if (!isFileExist(filePathAndName)) return lines
        val fileReader = try {
            FileReader(filePathAndName)
        } catch (e: Exception) {
            null
        }
        fileReader ?: return lines

        val bufferedReader: BufferedReader? = try {
            BufferedReader(fileReader)
        } catch (e: Exception) {
            null
        }
        bufferedReader ?: return lines
        try {
            var line = ""
            while (bufferedReader.readLine()?.also { line = it } != null) {
                // Lines are trimmed before the length test, so ignoreLenLessThan counts trimmed
                // characters. For example, "  ab " with ignoreLenLessThan 3 becomes "ab" (length
                // 2) and is dropped. Blank lines are always dropped, even when ignoreLenLessThan
                // is 0 or less.
                line = line.trim()
                if (line.isNotEmpty()) {
                    if (line.length >= ignoreLenLessThan) lines.add(line)
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            try {
                fileReader.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            try {
                bufferedReader.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }

        return lines
    }

    /**
     * 按行写入
     * @param append 文件存在时是否追加
     * @param filePathAndName 文件路径 + '/' + 文件名
     * @param data 写入内容（文本）
     * @param block 回调
     * @return 成功/失败
     */
    fun writeByLine(append: Boolean, filePathAndName: String, data: String, block: (String?) -> Unit): Boolean {
        // An empty path returns false without calling block. Every other outcome reports through
        // block, including success at the end.
        if (filePathAndName.isEmpty()) return false
        // existsOrCreateFile has already sent its own reason to block, so a failure here produces
        // two callback messages.
        if (!existsOrCreateFile(filePathAndName, block)) {
            block("existsOrCreateFile false")
            return false
        }
        var fw: FileWriter? = null
        try {
            fw = FileWriter(filePathAndName, append)
            // Only append mode adds a newline: append=true with "x" writes "x\n", while
            // append=false replaces the file with exactly "x".
            fw.write(if (append) "$data\n" else data)
        } catch (e: Exception) {
            block(e.message)
            return false
        } finally {
            try {
                fw?.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        block("writeByLine filePathAndName $filePathAndName")
        return true
    }

    /**
     * 获取文件目录
     */
    fun getDirectoryPath(filePath: String): String {
        // A bare name such as "a.txt" has no parent and yields "", which existsOrCreateFile treats
        // as a failure.
        return File(filePath).parent ?: ""
    }

    /**
     * 文件是否存在
     */
    fun isFileExist(filePathAndName: String): Boolean {
        try {
            val f = File(filePathAndName)
            // Directories give false; only an existing regular file counts.
            if (f.exists() && f.isFile) {
                return true
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * 判断文件是否存在，不存在则创建
     */
    fun existsOrCreateFile(filePathAndName: String, block: (String) -> Unit): Boolean {
        if (filePathAndName.isEmpty() || filePathAndName.isEmpty()) {
            block("existsOrCreateFile file isEmpty")
            return false
        }
        // The parent is taken from the untrimmed path but is trimmed before it is used below.
        val mDirPath = getDirectoryPath(filePathAndName)
        if (TextUtils.isEmpty(mDirPath)) {
            block("existsOrCreateFile mDirPath isEmpty")
            return false
        }

        try {
            val dirFile = File(mDirPath.trim())
            if (!dirFile.exists() || !dirFile.isDirectory) {
                // The result of mkdirs is ignored; the re-check on a fresh File just below decides
                // whether to go on.
                dirFile.mkdirs()
            }

            val dirFile2 = File(mDirPath.trim())
            if (!dirFile2.exists() || !dirFile2.isDirectory) {
                block("existsOrCreateFile dir not exist $dirFile2")
                return false
            }

            val file = File(filePathAndName.trim())
            // If the path exists as a directory, this test fails and createNewFile returns false
            // without creating anything. The re-check then fails too, so block gets "file not
            // exist" and the method returns false.
            if (file.exists() && file.isFile) {
                val f = File(filePathAndName.trim())
                if (f.exists() && f.isFile) return true
                block("existsOrCreateFile file not exist $filePathAndName")
            } else {
                // createNewFile's own result is ignored; only the exists-and-isFile check
                // afterwards counts.
                file.createNewFile()
                val f = File(filePathAndName.trim())
                if (f.exists() && f.isFile) return true
                block("existsOrCreateFile file not exist $filePathAndName")
            }

        } catch (e: IOException) {
            block("existsOrCreateFile IOException ${e.message}")
            e.printStackTrace()
        }
        return false
    }

    /**
     * 复制单个文件
     *
     * @param sourcePath      String 原文件路径 如：/sdcard/data.apk
     * @param destinationPath String 复制后路径 如：/mnt/sdcard/data.apk
     * @return <code>true</code> if and only if the file was copied;
     *         <code>false</code> otherwise
     */
    fun copyFile(sourcePath: String, destinationPath: String): Boolean {
        var result: Boolean
        var input: FileInputStream? = null
        var output: FileOutputStream? = null
        try {
            val sourceFile = File(sourcePath)
            val targetFile = File(destinationPath)
            // A missing source gives false. An existing destination is truncated and overwritten,
            // and a missing destination directory makes FileOutputStream throw, which also gives
            // false.
            if (!sourceFile.exists()) return false
            input = FileInputStream(sourceFile)
            output = FileOutputStream(targetFile)
            val buffer = ByteArray(1024)
            var i: Int
            // Copies in 1024-byte chunks until read returns -1. A 2500-byte file takes writes of
            // 1024, 1024 and 452 bytes.
            while ((input.read(buffer).also { i = it }) > 0) output.write(buffer, 0, i)
            input.close()
            output.close()
            result = true
        } catch (e: Exception) {
            result = false
        } finally {
            try {
                input?.close()
                output?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        return result
    }

    /**
     * 复制文件夹
     *
     * @param sourceFolder
     * 复制出来的那个文件夹
     * @param destinationFolder
     * 准备被复制进去的文件夹
     * @return <code>true</code> if at least one file directly in the folder was copied;
     *         <code>false</code> otherwise
     */
    fun copyFolder(sourceFolder: String, destinationFolder: String): Boolean {
        var result: Boolean
        // result2 becomes true once any file directly inside sourceFolder is copied. A folder
        // holding only subfolders, or nothing at all, returns false even though the target
        // directory was created.
        var result2 = false
        try {
            val sourceFile = File(sourceFolder)
            if (!sourceFile.exists()) return false
            if (!sourceFile.isDirectory) return false
            val targetFile = File(destinationFolder)
            // The mkdirs result is not checked; if creation failed, the copies below throw or
            // return false.
            if (!targetFile.exists()) targetFile.mkdirs()
            val files = sourceFile.listFiles() ?: return false
            for (currentFile in files) {
                val targetFile2 = File(targetFile, currentFile.name)
                if (currentFile.isDirectory) {
                    // 子文件夹的复制结果不计入返回值
                    copyFolder(currentFile.path, targetFile2.path)
                } else {
                    // From API 26 on, Files.copy replaces existing targets and throws rather than
                    // returning false. Any exception ends the loop, and result2 keeps its value
                    // from before the exception.
                    result = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        Files.copy(currentFile.toPath(), targetFile2.toPath(), StandardCopyOption.REPLACE_EXISTING)
                        true
                    } else {
                        copyFile(currentFile.path, targetFile2.path)
                    }
                    if (result) result2 = true
                }
            }
            return result2
        } catch (e: Exception) {
        }
        return result2
    }

    /**
     * 读取某文件下的所有文件/关键文件
     * @param folderPath 文件夹路径
     * @param suffix .mp4/.jpg等
     */
    fun getListFilePath(folderPath: String, suffix: String): List<String> {
        // Only direct children are checked, not subfolders. The suffix is compared against the
        // full path, ignoring case, so ".MP4" matches "a.mp4", a directory whose name ends with
        // the suffix is listed too, and an empty suffix matches every entry.
        val list = ArrayList<String>()
        val file = File(folderPath)
        if (!file.exists() || !file.isDirectory) return list
        val files = file.listFiles()
        if (files.isNullOrEmpty()) return list
        for (f in files) {
            val path = f.path
            if (path.endsWith(suffix, true)) list.add(path)
        }
        return list
    }

    /**
     * Children are removed depth-first before their parent, because File.delete fails on a
     * non-empty directory. The first failure stops the walk, leaving the rest of the tree in
     * place, and returns false.
     */
    fun deleteDirAndFile(dir: File?): Boolean {
        if (dir == null || !dir.exists()) return false
        if (dir.isDirectory) {
            for (s in dir.list()) {
                val success = deleteDirAndFile(File(dir, s))
                if (!success) return false
            }
        }
        return dir.delete()
    }

    /**
     * The delete result is discarded, so callers cannot tell whether anything was removed.
     */
    fun deleteAllFile(dir: String?) {
        if (dir.isNullOrEmpty()) return
        try {
            val file = File(dir)
            deleteDirAndFile(file)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     *从res或抓图中拷贝图片到外部存储，并返回文件路径
     * @param resId res中图片的id
     * @param destFolder 文件夹路径，如：/storage/emulated/0/test/icon
     * @param format png/jpeg/webp
     * @return 图片的文件路径
     */
    fun copyImageFromResToExternalStorage(
        context: Context,
        resId: Int,
        destFolder: String,
        format: String,
    ): String {
        // Resource variant: the file name comes from the resource's entry name.
        return copyImageFromResToExternalStorage(context, resId, null, null, destFolder, format)
    }

    /**
     *从res或抓图中拷贝图片到外部存储，并返回文件路径
     * @param uriFileName 文件名称，如 001
     * @param uri Uri
     * @param destFolder 文件夹路径，如：/storage/emulated/0/test/icon
     * @param format png/jpeg/webp
     * @return 图片的文件路径
     */
    fun copyImageFromResToExternalStorage(
        context: Context,
        uriFileName: String,
        uri: Uri,
        destFolder: String,
        format: String,
    ): String {
        // URI variant: the caller supplies the file name, and the image is read from the URI.
        return copyImageFromResToExternalStorage(context, null, uriFileName, uri, destFolder, format)
    }

    fun copyImageFromResToExternalStorage(
        context: Context,
        resId: Int?,
        uriFileName: String?,
        uri: Uri?,
        destFolder: String,
        format: String,
        inputFilePath: String? = ""
    ): String {
        val dest = File(destFolder)
        if (!dest.exists()) {
            dest.mkdirs()
        }

        var targetFile: File? = null
        var outputStream: FileOutputStream? = null

        var inputStream: InputStream? = null
        var bitmap: Bitmap? = null
        var path = ""

        try {
            // For a resource, an existing target file is returned at once without decoding, so a
            // resource is written only once per folder. The URI and file-name branch re-encodes
            // and overwrites every time.
            if (resId != null) {
                val fileName: String = context.resources.getResourceEntryName(resId)
                targetFile = File(dest, "$fileName.$format")
                // The returned path is built by string concatenation, so a destFolder ending in
                // "/" gives a path with "//".
                path = "$destFolder/$fileName.$format"
                if (targetFile.isFile && targetFile.exists()) return path
            } else if (uriFileName != null) {
                path = "$destFolder/$uriFileName.$format"
                targetFile = File(dest, "$uriFileName.$format")
            } else {
                targetFile = null
            }
            // The output file is created, or truncated, before the input is opened, so a failing
            // input still leaves a file behind until the catch block removes it.
            outputStream = FileOutputStream(targetFile)

            // The input source is chosen in priority order: the uri first, then inputFilePath,
            // then the raw resource. A call with uriFileName and inputFilePath but no uri
            // therefore reads from the file.
            inputStream = if (uri != null) {
                context.contentResolver.openInputStream(uri)
            } else if (!inputFilePath.isNullOrEmpty()) {
                FileInputStream(inputFilePath)
            } else {
                context.resources.openRawResource(resId!!)
            }
            // decodeStream returns null for undecodable data; compress then throws inside the try,
            // the exception is printed, the partial file deleted and "" returned instead of the path.
            bitmap = BitmapFactory.decodeStream(inputStream)
            // Format names are compared ignoring case. Any other name, such as "jpg", is encoded
            // as PNG while the file keeps the ".jpg" extension. Every format uses quality 100.
            if (format.equals("png", true)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream)
            } else if (format.equals("webp", true)) {
                // From API 30 (R) on, the deprecated WEBP constant is replaced by WEBP_LOSSY.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    bitmap.compress(Bitmap.CompressFormat.WEBP_LOSSY, 100, outputStream)
                } else {
                    bitmap.compress(Bitmap.CompressFormat.WEBP, 100, outputStream)
                }
            } else if (format.equals("jpeg", true)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)
            } else {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream)
            }
            // Output is flushed and closed before the input is closed; the finally block closes
            // both again as a backstop.
            outputStream!!.flush()
            outputStream.close()

            inputStream?.close()
        } catch (e: Exception) {
            e.printStackTrace()
            path = ""
            // the partial file is removed, so a later call does not return it as already copied
            if (outputStream != null) targetFile?.delete()
        } finally {
            try {
                outputStream?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            try {
                inputStream?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            try {
                // The bitmap is used only for encoding and is never returned, so its pixels are
                // released here.
                bitmap?.recycle()
            } catch (e: Exception) {
            }
        }
        return path
    }

    /**
     * 影像数据logo 文件为 *.jpg | *_b.jpg
     * @param picPath 不带"_b"的文件路径
     * @return 存在带"_b"的图片路径，返回带"_b"的文件路径；否则不变
     */
    fun isLogoFileExist(picPath: String?): String? {
        if (picPath.isNullOrEmpty()) return picPath
        val index = picPath.lastIndexOf(".")
        // index > 0 leaves names that start with a dot, such as ".jpg", unchanged. For "/a/p.jpg"
        // the method checks "/a/p_b.jpg" and returns that path if it exists.
        if (index > 0) {
            val fileName = picPath.substring(0, index)
            val extension = picPath.substring(index, picPath.length)
            if (isFileExist("${fileName}_b$extension")) {
                return "${fileName}_b$extension"
            }
        }
        return picPath
    }

    /**
     * 读取文件数据（16进制）
     * @param mfile 文件路径
     * @param errCallBack 错误回调
     * @return 16进制字符串
     */
    fun readFileToHexBuffer(mfile: String, errCallBack: (String) -> Unit): StringBuffer {
        val hexSB = StringBuffer()
        val file = File(mfile)

        // A missing path or a directory returns an empty buffer without calling errCallBack.
        if (!file.exists() || file.isDirectory) return hexSB
        try {
            val fis = FileInputStream(File(mfile))
            // The buffer is sized from available() and filled by a single read call.
            val buffer = ByteArray(fis.available())
            val dis = DataInputStream(fis)
            dis.read(buffer)
            dis.close()
            val hexData = DataUtils.ByteArrayToHexString(buffer)
            // An empty or null hex result is reported through errCallBack, and the empty buffer is
            // returned.
            if (hexData.isNullOrEmpty()) {
                errCallBack("hexData is null")
                return hexSB
            }
            hexSB.append(hexData)
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            errCallBack("FileNotFoundException:$e")
        } catch (e: IOException) {
            e.printStackTrace()
            errCallBack("1 IOException:$e")
        }
        return hexSB
    }

    /**
     * 根据时间段复制日志至新日志文件
     * filePath: 文件路径
     * sourceFileName:源日志文件全称，包括后缀
     * targetFileName: 目标日志文件全称，包括后缀
     */
    fun copyV4Log(
        startTime: Long, endTime: Long, filePath: String, sourceFileName: String, targetFileName: String,
    ): Boolean {
        Log.e("copyV4Log", "copyV4Log: source:$sourceFileName  target:$targetFileName")
        val sourcePath = "$filePath/$sourceFileName"
        var content: String? = ""
        val sb = StringBuffer()    //读取日志文件后暂时缓存到sb里面
        val file = File(sourcePath)

        if (!file.exists() || file.isDirectory) {
            Log.e("file", "readFile return.")
            return false
        }

        var bufferedReader: BufferedReader? = null
        try {
            bufferedReader = BufferedReader(FileReader(file))
            while (bufferedReader.readLine()?.also { content = it } != null) {
                // Lines shorter than 27 characters are skipped. This also guarantees that
                // substring(0, 19) is in range.
                if (content?.length!! >= 27) {//过滤掉时间格式不符合要求的
                    val temp = content?.substring(0, 19)
                    // The first 19 characters are parsed in the default locale and time zone. An
                    // unparsable prefix yields 0, so such a line is kept only when startTime is 0
                    // or less.
                    val temp1: Long = isLegacyTimeValid(temp!!, "yyyy-MM-dd HH:mm:ss") //判断是否在时间戳内
                    // Both ends of the window are inclusive, compared in epoch milliseconds.
                    if (temp1 >= startTime && temp1 <= endTime) {
                        sb.append(content + "\n")  //在时间戳内的，存入缓存
                    }
                }
            }
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            Log.e("file", "readFile FileNotFoundException e: $e")
        } catch (e: IOException) {
            e.printStackTrace()
            Log.e("file", "readFile IOException e: $e")
        } finally {
            try {
                bufferedReader?.close()
            } catch (e1: IOException) {
                e1.printStackTrace()
            }
        }

        val info = sb.toString() //提取缓存里面的数据

        // When no line falls in the window, the method returns false and the target file is not
        // touched.
        if (TextUtils.isEmpty(info)) {
            YsLog.getInstance().e("copyV4Log", "日志内容为空")
            return false
        }

        var fw: FileWriter? = null
        try {
            val targetPath = "$filePath/$targetFileName"
            val mFile = File(targetPath.trim { it <= ' ' })
            if (!mFile.exists()) mFile.createNewFile()

            // append=false truncates any existing target, so the window's lines replace earlier
            // contents.
            fw = FileWriter(targetPath, false) //读取完后直接写入新日志

            // The regex "\n" matches a real newline. Because every kept line was appended with
            // "\n", info ends in a newline and the split yields a trailing empty element.
            val map = info.split("\\n".toRegex())   //将缓存里面的数据切割

            // 去掉末尾的空行
            var operating = emptyList<String>()
            if (map.isNotEmpty()) {
                var lastNotEmpty = -1
                // This scan drops the trailing empty elements. Kept lines are at least 27
                // characters, so no empty element occurs in between. For example, "A\nB\n" splits
                // into ["A", "B", ""], lastNotEmpty is 1, and A and B are written.
                for (index in map.indices.reversed()) {
                    if (map[index].isNotEmpty()) {
                        lastNotEmpty = index
                        break
                    }
                }
                // With lastNotEmpty at -1, subList(0, 0) is empty and nothing is written. That
                // cannot happen here, because info was checked to be non-empty.
                operating = map.subList(0, lastNotEmpty + 1)
            }
            operating.forEach {
                fw.write(it + "\n")
            }
            fw.close()
            return true
        } catch (e: Exception) {
            Log.i("file", "readFile filePath: $filePath e: $e")
            return false
        } finally {
            try {
                fw?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    private fun isLegacyTimeValid(time: String, formatPattern: String): Long {
        try {
            // A new formatter is made on each call. A null parse result or any exception yields 0,
            // which copyV4Log treats as the time value.
            return SimpleDateFormat(formatPattern, Locale.getDefault()).parse(time)?.time ?: 0
        } catch (e: Exception) {
        }
        return 0
    }
}
