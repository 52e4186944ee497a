/*
 * Holds the fixed storage paths and file names used on the device's `/mnt/sdcard` tree and on the
 * USB drive, plus helpers that read and write a one-line machine record. `saveMachineInfo` writes
 * the record as `AAA|<info>|<xor>BBB` through `writeFileByLine`. `getMachineID` and `getAesKey`
 * read it back through `readFileLineUseful` and recompute the XOR to check it. If the check fails,
 * they delete that line with `deleteFileContentByLine` and return a default value. Relative paths
 * are resolved against `getExternalStorageDirectory` by `getFilePathAndName` and
 * `existsOrCreateFile`.
 */
package com.ys.constant

import android.content.Context
import android.text.TextUtils
import android.util.Log
import com.ys.tools.utils.UsbUtils
import java.io.BufferedReader
import java.io.File
import java.io.FileNotFoundException
import java.io.FileReader
import java.io.FileWriter
import java.io.IOException
import java.io.InputStreamReader

object YsConstantFile {


    /**
     * 根据 usb 配置文件
     */
    fun getYsSlotExcelName(context: Context): String {
        // The USB root comes from `UsbUtils`. When it is null or empty, no spreadsheet path can be
        // built, so callers get an empty string and must check for it.
        val usbPath = UsbUtils.getUsbPath(context) //获取U盘根目录
        if (!usbPath.isNullOrEmpty()) {
            // The result is `<usb root>/YSConfig/YS_product.xls`, so the spreadsheet must sit
            // inside a `YSConfig` folder at the drive root.
            return usbPath + "/" + PATH_NAME_CONFIG + "/" + FILE_YSFOLDER_SOLT
        }
        return ""
    }

    /**
     * This is evaluated once, when the object is initialised. With a logo value of `ab`, it
     * becomes `ab_CONFIG_FILE_STAND`.
     */
    var YS_CONFIG_FILE_STAND = getReplaceLogo("YS_CONFIG_FILE_STAND")

    const val PATH_SDCARD = "/mnt/sdcard"

    const val PATH_YS_LOG = "$PATH_SDCARD/YsLog"
    const val PATH_NAME_LOG = "YsLog"
    const val PATH_YS_FOLDER = "$PATH_SDCARD/YsFolder" // 存放图片的目标路径
    const val PATH_NAME_FOLDER = "YsFolder"
    const val PATH_YSFOLDER = "$PATH_SDCARD/$PATH_NAME_FOLDER"

    const val FOLDER_IMAGE_BACKGROUND = "/mnt/sdcard/YsFolder/ImageBackground"
    const val FOLDER_IMAGE_RIGHT = "/mnt/sdcard/YsFolder/ImageRight"
    const val FOLDER_IMAGE_SCREEN = "/mnt/sdcard/YsFolder/ImageScreen"
    const val FOLDER_IMAGE_GOODS = "/mnt/sdcard/YsFolder/ImageGoods" //存放商品图片的目标路径
    const val FOLDER_IMAGE_HELP = "/mnt/sdcard/YsFolder/ImageHelp" //存放帮助图片的目标路径
    const val FOLDER_IMAGE_ADVERT = "/mnt/sdcard/YsFolder/VideoAndImageAd" //存放广告图片的目标路径
    const val FOLDER_IMAGE_REMOTE = "/mnt/sdcard/YsFolder/VideoAndImageRemote" //存放远程图片的目标路径
    const val FOLDER_IMAGE_SKIN = "/mnt/sdcard/YsFolder/ImagePayAdvert" //支付广告图片的阐述地址
    /**
     * Unlike its neighbours, this is a single file path, not a folder.
     */
    const val FOLDER_IMAGE_ERROR = PATH_YSFOLDER + "/" + "payView.png" //支付广告图片的阐述地址
    /**
     * This mixes folder paths with the `payView.png` file path, so code walking the list must
     * handle both kinds of entry.
     */
    val FOLDER_ADVERT_LIST = arrayListOf(
        FOLDER_IMAGE_BACKGROUND, FOLDER_IMAGE_RIGHT, FOLDER_IMAGE_SCREEN,
        FOLDER_IMAGE_ADVERT, FOLDER_IMAGE_REMOTE, FOLDER_IMAGE_SKIN, FOLDER_IMAGE_ERROR,
    )

    // 配置路径
    const val PATH_YS_CONFIG = "$PATH_SDCARD/YSConfig"
    const val PATH_NAME_CONFIG = "YSConfig"

    const val FILE_YSVENDING_CONFIG = "YsVendingConfig.json"
    const val FOLDER_NAME_YSVENDING_CONFIG = "YsVendingConfig"
    const val FOLDER_NAME_YSVENDING_CONFIG_LOGO = "logo"

    const val PATH_YSVENDING = "$PATH_SDCARD/YsVending"
    const val PATH_YSVENDING_LOGO = PATH_YSVENDING + "/" + FOLDER_NAME_YSVENDING_CONFIG_LOGO
    const val PATH_YSVENDING_RESOURCE = PATH_YSVENDING + "/" + "resource"

    const val DEFAULT_RESOURCE_FILE_NAME_PREFIX = "YsVendingLang"

    const val FILE_YSFOLDER_SOLT = "YS_product.xls"

    const val FILE_DRIVER_PARAMS_PREFIX = "YS_DriverParams_"

    const val DEFAULT_ID = "0000000000"
    const val DEFAULT_KEY = "FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF"

    const val PATH_FOLDER_SERVER = "/mnt/sdcard/MachineData/Server" //存放服务器信息
    const val FILENAME_SERVER_MACHINE = "YSMachine.txt" //存放服务器的ID和密钥

    fun getMachineID(): String {
        // Only the first line whose trimmed length exceeds five characters is examined, and it
        // comes back trimmed. A missing file gives null, and a file with no such line gives an
        // empty string, which fails the prefix test below.
        var addTag = readFileLineUseful(PATH_FOLDER_SERVER, FILENAME_SERVER_MACHINE)
        if (addTag == null) return DEFAULT_ID
        if (addTag.startsWith("AAA") && addTag.endsWith("BBB") && addTag.contains("|")) {
            // This takes the text from the first `|` to the last `|` inclusive, which is exactly
            // the `|<info>|` part that `saveMachineInfo` checksummed.
            val churl = addTag.substring(addTag.indexOf("|"), addTag.lastIndexOf("|") + 1)
            val checkdata = getCheckXor(churl)
            val data = getCheckData(addTag, "AAA", "BBB")
            // If the stored checksum does not match, the line is removed from the file, so later
            // reads fall back to the default until `saveMachineInfo` writes a new record.
            if (checkdata != data) {
                deleteFileContentByLine(addTag, PATH_FOLDER_SERVER + "/" + FILENAME_SERVER_MACHINE)
                addTag = DEFAULT_ID
            }
            if (TextUtils.isEmpty(addTag)) {
                return DEFAULT_ID
            } else {
                // For the record `AAA|ID1|KEY1|97BBB`, the split gives `[AAA, ID1, KEY1, 97BBB]`.
                // Index 1 is the ID, and a record with fewer than two `|`-separated info fields
                // yields the default. After a failed check, `addTag` is `DEFAULT_ID`, which has no
                // `|`, so the split has one element and the default is returned.
                val split = addTag.split("|").dropLastWhile { it.isEmpty() }
                if (split.size < 4) return DEFAULT_ID
                return split[1].trim { it <= ' ' }
            }
        } else {
            return DEFAULT_ID
        }
    }

    /**
     * This follows the same parse and checksum steps as `getMachineID`, but returns the second
     * info field, index 2 after splitting, or `DEFAULT_KEY`.
     */
    fun getAesKey(): String {
        var addTag = readFileLineUseful(PATH_FOLDER_SERVER, FILENAME_SERVER_MACHINE)
        if (addTag == null) return DEFAULT_KEY
        if (addTag.startsWith("AAA") && addTag.endsWith("BBB") && addTag.contains("|")) {
            val churl = addTag.substring(addTag.indexOf("|"), addTag.lastIndexOf("|") + 1)
            val checkdata = getCheckXor(churl)
            val data = getCheckData(addTag, "AAA", "BBB")
            if (checkdata != data) {
                deleteFileContentByLine(addTag, PATH_FOLDER_SERVER + "/" + FILENAME_SERVER_MACHINE)
                addTag = DEFAULT_KEY
            }
            if (TextUtils.isEmpty(addTag)) {
                return DEFAULT_KEY
            } else {
                val split = addTag.split("|").dropLastWhile { it.isEmpty() }
                if (split.size < 4) return DEFAULT_KEY
                return split[2].trim { it <= ' ' }
            }
        } else {
            return DEFAULT_KEY
        }
    }

    //保存服务器信息
    fun saveMachineInfo(machineInfo: String): Boolean {
        //文件不存在就创建文件
        val bExists = existsOrCreateFile(PATH_FOLDER_SERVER, FILENAME_SERVER_MACHINE)
        if (!bExists) {
            return false
        }

        // The info is wrapped in `|` on both sides, so the checksum covers the same substring that
        // the readers later cut out with `indexOf` and `lastIndexOf`. For example, `ID1|KEY1` is
        // stored as `AAA|ID1|KEY1|<xor>BBB`.
        var machine = "|$machineInfo|"
        val addbox = "AAA" + machine + getCheckXor(machine) + "BBB"
        // `append` is false, so the file is truncated and holds only this record.
        val bRet = writeFileByLine(false, PATH_FOLDER_SERVER, FILENAME_SERVER_MACHINE, addbox)
        Log.i("YsConstantFile", "saveMachineInfo   machineInfo = $machineInfo   bRet = $bRet")
        return bRet
    }

    /**
     * Params [filePath] 文件路径
     * Params [fileName] 文件名称带后缀
     */
    fun writeFileByLine(
        append: Boolean,
        filePath: String,
        fileName: String,
        data: String,
    ): Boolean {
        // This makes sure the directory and the file exist first, so `FileWriter` does not fail on
        // a missing parent folder.
        val bExist = existsOrCreateFile(filePath, fileName)
        if (!bExist) return false
        var writer: FileWriter? = null
        val filePathName = getFilePathAndName(filePath, fileName).toString()
        try {
            writer = FileWriter(filePathName, append)
            // A newline is always added. With append on, each call adds one line.
            val writeData = data + "\n"
            writer.write(writeData)
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        } finally {
            try {
                writer?.close()
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }
        return true
    }

    /**
     * Resolves `filePath` against the external storage root unless it already starts with it. It
     * creates missing directories and then the file, and returns true only when the file finally
     * exists as a regular file. Empty arguments or an `IOException` give false.
     */
    private fun existsOrCreateFile(
        filePath: String?,
        fileName: String?,
    ): Boolean {
        if (TextUtils.isEmpty(filePath) || TextUtils.isEmpty(fileName)) {
            return false
        }
        val exterFilePath = getExternalStorageDirectory()
        filePath?.let {
            var exterFile: String = it
            if (!it.startsWith(exterFilePath)) {
                exterFile = if (it.startsWith("/")) {
                    "$exterFilePath$it"
                } else {
                    "$exterFilePath/$it"
                }
            }
            try {
                var nfile = File(exterFile.trim { it <= ' ' })
                if (!nfile.exists()) { //判断目录是否存在 ，不存在则创建目录
                    nfile.mkdirs()
                } else if (!nfile.isDirectory) { //存在但不是目录，则尝试创建目录
                    nfile.mkdirs()
                }
                // The directory is checked again after `mkdirs`, because that call can fail
                // without throwing.
                nfile = File(exterFile.trim { it <= ' ' })
                if (!nfile.exists() || !nfile.isDirectory) { //目录仍不可用
                    return false
                }
                val filePathAndName = getFilePathAndName(filePath, fileName).toString()
                nfile = File(filePathAndName.trim { it <= ' ' })
                if (!nfile.exists() || !nfile.isFile) { //判断文件是否存在 ，不存在则创建一个文件
                    nfile.createNewFile()
                }
                return nfile.exists() && nfile.isFile
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }

        return false
    }

    /**
     * 这是一个求校验码的方法
     *
     * @param strData 输入的是处理后的字符串
     * @return xor 算得的字符串
     */
    private fun getCheckXor(strData: String): String {
        val bytes = strData.toByteArray()
        var xor = bytes[0]
        for (i in 1 until bytes.size) {
            xor = (xor.toInt() xor bytes[i].toInt()).toByte()
        }
        return xor.toString()
    }

    /**
     * 检测输入的内容是否以 start 开头、以 end 结尾，
     * 并提取最后一个|符号与结束符之间的内容
     */
    private fun getCheckData(msg: String, start: String, end: String): String? {
        val matchPre = msg.startsWith(start)
        val matchSuf = msg.endsWith(end)
        if (matchPre && matchSuf) {
            val startIndex = msg.lastIndexOf("|") // 内容的起始位置为最后一个|符号(内容中不包含|符号)
            val endIndex = msg.lastIndexOf(end) // 结束位置为结束符的起始符
            if (endIndex <= startIndex) {
                return null
            }
            // For `AAA|ID1|KEY1|97BBB`, this returns `97`.
            return msg.substring(startIndex + 1, endIndex) //将结果中标识符删除
        }
        return null
    }

    //删除存储TXT指定行的数据
    private fun deleteFileContentByLine(
        deleteLineData: String,
        filePathAndName: String,
    ): Boolean {
        val exterFilePath = getExternalStorageDirectory()
        var fileTruePath = filePathAndName
        if (!fileTruePath.startsWith(exterFilePath)) {
            // Unlike `getFilePathAndName`, this always inserts a `/`. Callers pass absolute paths
            // that already start with the storage root, so this branch does not apply to them.
            fileTruePath = "$exterFilePath/$fileTruePath"
        }
        var reader: BufferedReader? = null
        var writer: FileWriter? = null
        val buffer = StringBuffer()

        try {
            var file = File(fileTruePath.trim { it <= ' ' })
            if (!file.exists() || !file.isFile) { //判断文件是否存在 ，不存在则返回
                return false
            }

            // 读取出文件
            reader = BufferedReader(FileReader(file))
            while (true) {
                val readData = reader.readLine() ?: break
                //跳过要删除的行
                if (readData == deleteLineData) {
                    continue
                }
                buffer.append(readData + "\n")
            }
        } catch (e: IOException) {
            e.printStackTrace()
            return false
        } finally {
            try {
                reader?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }

        // 将数据重新写入到文件
        try {
            // The rebuilt content is written back over the whole file, with append off. Any line
            // ending is normalised to a single `\n` per line.
            val data = buffer.toString()
            writer = FileWriter(fileTruePath, false)
            val split = data.split("\n").dropLastWhile { it.isEmpty() }
            for (i in split) {
                writer.write(i + "\n")
            }
            // Closing here and again in `finally` is harmless: `close` on an already closed
            // `FileWriter` is a no-op.
            writer.close()
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        } finally {
            try {
                writer?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        return true
    }

    // 读取文件中第一行有效内容(去除空白后长度大于5)
    fun readFileLineUseful(filePath: String, fileName: String): String? {
        if (TextUtils.isEmpty(filePath) || TextUtils.isEmpty(fileName)) {
            return null
        }
        var reader: BufferedReader? = null
        val filePathName = getFilePathAndName(filePath, fileName).toString()
        if (TextUtils.isEmpty(filePathName)) {
            return null
        }
        val buffer = StringBuilder()
        try {
            var file = File(filePathName)
            if (!file.exists() || !file.isFile) { //判断文件是否存在 ，不存在则返回
                return null
            }

            // 读取出文件
            reader = BufferedReader(FileReader(file))
            while (true) {
                val readData = reader.readLine() ?: break
                // Blank or very short lines are skipped. Only the first qualifying line is kept.
                if (readData.trim { it <= ' ' }.length > 5) {
                    buffer.append(readData)
                    break
                }
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        } finally {
            try {
                reader?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        return buffer.toString().trim { it <= ' ' }
    }

    /**
     * Joins the storage root, the folder and the file name with exactly one `/` between them. For
     * `/mnt/sdcard/MachineData/Server` and `YSMachine.txt`, the root is not prepended because the
     * path already starts with it, giving `/mnt/sdcard/MachineData/Server/YSMachine.txt`. It
     * returns null if either argument is empty.
     */
    private fun getFilePathAndName(
        filePath: String?,
        fileName: String?,
    ): String? {
        if (TextUtils.isEmpty(filePath) || TextUtils.isEmpty(fileName)) {
            return null
        }
        val filePathAndname = java.lang.StringBuilder()
        val exterFilePath = getExternalStorageDirectory()
        if (!filePath!!.startsWith(exterFilePath)) {
            filePathAndname.append(exterFilePath)
        }
        // This adds a separator only when neither the built prefix nor the folder supplies one.
        if (!filePathAndname.toString().endsWith("/") && !filePath.startsWith("/")) {
            filePathAndname.append("/")
        }
        filePathAndname.append(filePath)
        if (!filePathAndname.toString().endsWith("/")) {
            filePathAndname.append("/")
        }
        filePathAndname.append(fileName)
        return filePathAndname.toString()
    }

    /**
     * Prefers the `/mnt/sdcard` path when it is an existing directory.
     */
    private fun getExternalStorageDirectory(): String {
        try {
            val file: File = File(PATH_SDCARD)
            if (file.exists() && file.isDirectory) {
                return PATH_SDCARD
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        var lines = ""
        try {
            // Otherwise it parses the output of the shell `mount` command. It keeps lines that
            // mention `fat` but not `secure` or `asec`, and takes the second space-separated
            // column, the mount point, of the last such line. If nothing matches, it returns an
            // empty string.
            val process = Runtime.getRuntime().exec("mount")
            val bufferedReader = BufferedReader(InputStreamReader(process.inputStream))
            while (true) {
                val line = bufferedReader.readLine() ?: break
                if (!line.contains("secure") && !line.contains("asec") && line.contains("fat")) {
                    val columns = line.split(" ".toRegex()).dropLastWhile { it.isEmpty() }
                    if (columns.size > 1) {
                        lines = columns[1]
                    }
                }
            }
            bufferedReader.close()
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return lines
    }

    private var mCompanyLogo = ""
    /**
     * Fills `mCompanyLogo` from the app's `BuildConfig` when the field is empty, using `ys` if the
     * value is empty. It then substitutes that value for every `ys`, `Ys` and `YS` in the input,
     * in that order.
     */
    private fun getReplaceLogo(string: String): String {
        if (TextUtils.isEmpty(mCompanyLogo)) {
            mCompanyLogo = getBuildConfigValue("com.ys.vending", "COMPANY_LOGO").toString()
            if (TextUtils.isEmpty(mCompanyLogo)) {
                mCompanyLogo = "ys"
            }
        }
        return string.replace("ys", mCompanyLogo).replace("Ys", mCompanyLogo).replace("YS", mCompanyLogo)
    }

    private fun getBuildConfigValue(
        packageName: String,
        fieldName: String,
    ): Any? {
        try {
            val cls = Class.forName("$packageName.BuildConfig")
            val field = cls.getField(fieldName)
            // For a static field, reading with a null receiver returns its value. Missing classes
            // or fields are logged and give null.
            return field[null]
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        } catch (e: NoSuchFieldException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        }
        return null
    }
}
