/*
 * Moves vending-slot and goods data between the device database and .xls spreadsheets, on a USB
 * drive or in the local config folder, and backs up or restores system settings in the same
 * format. Most entry points check the target path and input first, report problems through
 * onExcelCallback.onFail with an ERROR_CODE constant, then call onStart and do the file work in a
 * newly created coroutine scope. Flat row lists are written with ExcelUtil.exportSlotInfoExcel,
 * and multi-sheet workbooks are written directly with jxl through writeWholeConfig and writeSheet.
 * Sheets are read back with ExcelUtil.importGoodsData and turned into records by initSlotInfo or
 * InitWholeExcelTool. After a successful USB transfer, the goods image folder is copied in the
 * matching direction before success is reported.
 */
package com.ys.controller

import android.content.Context
import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ys.constant.YsConstantFile
import com.ys.controller.interf.onExcelCallback
import com.ys.db.DbManager
import com.ys.db.bean.ExportPathType
import com.ys.db.entity.SlotInfo
import com.ys.db.manager.YsDbManager
import com.ys.logger.YsLog
import com.ys.service.YsServiceManager
import com.ys.tools.utils.AndroidSystemUtil
import com.ys.tools.utils.ExcelUtil
import com.ys.tools.utils.UsbUtils
import com.ys.tools.utils.YsUITools
import java.io.File
import java.util.Date
import jxl.Workbook
import jxl.write.Label
import jxl.write.WritableWorkbook
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * excel操作
 */
object ExcelOperateController {

    /**
     * 商品信息导出
     */
    fun slotInfoExport(context: Context, slotDatas: List<SlotInfo>?, callback: onExcelCallback) {
        // getYsSlotExcelName yields an empty path when no USB drive is present, which is why the
        // USB-missing text is shown here.
        val excelPath = YsConstantFile.getYsSlotExcelName(context)
        if (TextUtils.isEmpty(excelPath)) {
            val msg = context.getString(com.ys.res.R.string.bg_android_usb_isnull)
            YsUITools.showText(context,msg)
            return
        }
        // Unlike the other entry points, these two checks show a toast and return without touching
        // the callback, so the caller receives neither onStart nor onFail.
        if (slotDatas.isNullOrEmpty()) {
            val msg = context.getString(com.ys.res.R.string.bg_replenish_solt_empty)
            YsUITools.showText(context,msg)
            return
        }
        callback.onStart()
        // The rows are built and written on IO, but the scope is Main, so the result check and
        // both callback branches start on the main thread.
        CoroutineScope(Dispatchers.Main).launch {
            val result = withContext(Dispatchers.IO) {
                val drawDatas = ArrayList<ArrayList<String>>()
                slotDatas.forEach {
                    // Cell order here must match the header array below and the column indexes in
                    // initSlotInfo (1 is slotNo, 23 and 24 are JSON lists, 25 to 27 are dates);
                    // adding a field means changing all three.
                    var slotDatas = ArrayList<String>()
                    slotDatas.add("${it.id}")
                    slotDatas.add("${it.slotNo}")
                    slotDatas.add("${it.slotName}")
                    slotDatas.add("${it.goodsName}")
                    slotDatas.add("${it.description}")
                    slotDatas.add("${it.price}")
                    slotDatas.add("${it.sku}")
                    slotDatas.add("${it.layerNo}")
                    slotDatas.add("${it.cabinetNo}")
                    slotDatas.add("${it.slotStatus}")
                    slotDatas.add("${it.errCode}")
                    slotDatas.add("${it.adjustPriceVal}")
                    slotDatas.add("${it.detectShipType}")
                    slotDatas.add("${it.stock}")
                    slotDatas.add("${it.capacity}")
                    slotDatas.add("${it.discount}")
                    slotDatas.add("${it.lockGoodsCount}")
                    slotDatas.add("${it.warningVal}")
                    slotDatas.add("${it.salesTime}")
                    slotDatas.add("${it.overTemp}")
                    slotDatas.add("${it.overTempSeconds}")

                    slotDatas.add("${it.imgUrl}")
                    slotDatas.add("${it.imgDetailUrl}")
                    // Gson writes the list as JSON text so initSlotInfo can parse it back; a null
                    // list becomes the text "null", which the importer skips.
                    slotDatas.add("${Gson().toJson(it.imgCarouselUrl)}")
                    slotDatas.add("${Gson().toJson(it.videoCarouselUrl)}")

                    // Dates are stored as epoch milliseconds; a missing expiration templates to
                    // "null", and initSlotInfo leaves the field untouched for that cell.
                    slotDatas.add("${it.expirationAt?.time}")
                    slotDatas.add("${it.modifyAt.time}")
                    slotDatas.add("${it.createAt.time}")
                    drawDatas.add(slotDatas)

                    YsLog.getInstance().i(TAG, "${it}")
                }
                // The header has 28 names, one per cell above; slotInfoImport recognises this form
                // by a first row at least 28 cells wide.
                val exported = ExcelUtil.exportSlotInfoExcel(
                    excelPath, arrayOf(
                        "id",
                        "slotNo",
                        "slotName",
                        "goodsName",
                        "description",
                        "price",
                        "sku",
                        "layerNo",
                        "cabinetNo",
                        "slotStatus",
                        "errCode",
                        "adjustPriceVal",
                        "detectShipType",
                        "stock",
                        "capacity",
                        "discount",
                        "lockGoodsCount",
                        "warningVal",
                        "salesTime",
                        "overTemp",
                        "overTempSeconds",
                        "imgUrl",
                        "imgDetailUrl",
                        "imgCarouselUrl",
                        "videoCarouselUrl",
                        "expirationAt",
                        "modifyAt",
                        "createAt"
                    ), drawDatas
                )
                exported
            }
            // Success is reported from inside the image copy's callback, and the Boolean it passes
            // is ignored, so a failed image copy still ends in onSuccess.
            if (result) {
                exportGoodsImage(context) {
                    callback.onSuccess()
                }
            } else {
                // This branch passes a resolved message text, where the other methods pass an
                // ERROR_CODE value.
                callback.onFail(YsServiceManager.getInstance().getString(com.ys.res.R.string.bg_slot_export_fail))
            }
        }
    }

    /**
     * 商品信息导入
     */
    fun slotInfoImport(context: Context, callback: onExcelCallback) {
        // An empty path means no USB drive is available; nothing is read.
        val excelPath = YsConstantFile.getYsSlotExcelName(context)
        if (TextUtils.isEmpty(excelPath)) {
            callback.onFail(ERROR_CODE_USB_NULL)
            return
        }
        // isFile rejects both a missing file and a directory at that path.
        if (!File(excelPath).isFile) {
            callback.onFail(ERROR_CODE_FILE_ISNULL)
            return
        }
        callback.onStart()
        CoroutineScope(Dispatchers.Main).launch {
            val results = withContext(Dispatchers.IO) {
                // Reads sheet 0; a null result means the file could not be read and maps to
                // ERROR_CODE_FAIL below.
                val resultList = ExcelUtil.importGoodsData(excelPath, "aaa", 0)
                resultList?.let { result ->
                    // A sheet of 28 columns is the full-record form written by slotInfoExport;
                    // anything narrower is the 8-column form written by exportSlotInfo.
                    val isFullRecord = (result.firstOrNull()?.size ?: 0) >= 28
                    // Example: a first row of 28 cells goes to the local initSlotInfo, and a first
                    // row of 8 cells goes to InitWholeExcelTool. An empty sheet has width 0 and
                    // also takes the 8-column parser.
                    val slotInfos = if (isFullRecord) initSlotInfo(result) else InitWholeExcelTool.initSlotInfo(result)
                    // A null from either parser means some cell failed to convert; nothing has
                    // been written to the database at that point.
                    slotInfos?.let {
                        // insertOrReplace means a row that matches an existing record overwrites
                        // it rather than adding a duplicate; the 8-column form is merged into the
                        // stored slot so its other settings stay.
                        slotInfos.forEach { slotInfo ->
                            if (isFullRecord) DbManager.slotPriceHelper.insertOrReplace(slotInfo)
                            else YsDbManager.getInstance().ysRepository.insertOrUpdateSlotInfo(slotInfo)
                        }
                        // Images are pulled from the USB drive only after all rows are stored, and
                        // onSuccess receives the parsed list whatever the copy result. The onFail
                        // calls in this block run inside the IO context.
                        importGoodsImage(context) { result ->
                            callback.onSuccess(slotInfos)
                        }
                    } ?: callback.onFail(ERROR_CODE_DATA_FORMAT)
                } ?: callback.onFail(ERROR_CODE_FAIL)
            }
        }

    }

    /**
     * 货道信息导出（货道号、商品名称、描述、价格、SKU、库存、容量、图片），列序与
     * InitWholeExcelTool.initSlotInfo 一致；sheetArr 为各列标题。成功时 onSuccess 带文件路径。
     */
    fun exportSlotInfo(
        context: Context,
        pathType: ExportPathType,
        slotInfoList: List<SlotInfo>?,
        sheetArr: Array<String>,
        callback: onExcelCallback
    ) {
        // getExcelPath returns an empty string only for a USB target with no drive mounted.
        val excelPath = getExcelPath(context, pathType, YsConstantFile.FILE_YSFOLDER_SOLT)
        if (excelPath.isEmpty()) {
            callback.onFail(ERROR_CODE_USB_NULL)
            return
        }
        if (slotInfoList.isNullOrEmpty()) {
            callback.onFail(ERROR_CODE_DATA_ISNULL)
            return
        }
        callback.onStart()
        // All the work, including the callbacks, runs on the IO dispatcher, so the caller is
        // invoked off the main thread here.
        CoroutineScope(Dispatchers.IO).launch {
            val rows = ArrayList<ArrayList<String>>()
            slotInfoList.forEach {
                // Eight cells in SLOT_COLUMNS order, matching the slot sheet in writeWholeConfig.
                // Nullable strings become empty cells. Example: slot 12 with no sku, stock 5 and
                // capacity 10 gives ["12", name, desc, price, "", "5", "10", url].
                rows.add(
                    arrayListOf(
                        "${it.slotNo}", it.goodsName.orEmpty(), it.description.orEmpty(), it.price.orEmpty(),
                        it.sku.orEmpty(), "${it.stock}", "${it.capacity}", it.imgUrl.orEmpty()
                    )
                )
            }
            // The caller's sheetArr titles are written as given; nothing checks that their count
            // matches the eight cells per row.
            val result = ExcelUtil.exportSlotInfoExcel(excelPath, sheetArr, rows)
            YsLog.getInstance().i(TAG, "exportSlotInfo path=$excelPath count=${rows.size} result=$result")
            when {
                !result -> callback.onFail(ERROR_CODE_FAIL)
                // The goods images go along to the USB drive; on local storage they are already there.
                pathType == ExportPathType.USB -> exportGoodsImage(context) { callback.onSuccess(excelPath) }
                else -> callback.onSuccess(excelPath)
            }
        }
    }

    /**
     * 商品信息导出：titles 为标题行，datas 第一行为各列说明，之后为商品（InitWholeExcelTool.initProductDatas）。
     * 成功时 onSuccess 带文件路径。
     */
    fun exportGoodsInfo(
        context: Context,
        pathType: ExportPathType,
        titles: Array<String?>,
        datas: ArrayList<ArrayList<String?>>,
        callback: onExcelCallback
    ) {
        // The same file name is used locally and on USB, so importGoodsInfo can read back a USB
        // export.
        val excelPath = getExcelPath(context, pathType, FILE_GOODS_EXCEL)
        if (excelPath.isEmpty()) {
            callback.onFail(ERROR_CODE_USB_NULL)
            return
        }
        // The first row only describes the columns, so a list of that row alone holds no goods.
        if (datas.size <= 1) {
            callback.onFail(ERROR_CODE_DATA_ISNULL)
            return
        }
        callback.onStart()
        CoroutineScope(Dispatchers.IO).launch {
            val rows = ArrayList<ArrayList<String>>()
            // Each row is copied with nulls turned into empty strings, because the writer takes
            // non-null cells.
            datas.forEach { row -> rows.add(ArrayList(row.map { it.orEmpty() })) }
            val result = ExcelUtil.exportSlotInfoExcel(excelPath, Array(titles.size) { titles[it].orEmpty() }, rows)
            // The count excludes the column-description row.
            YsLog.getInstance().i(TAG, "exportGoodsInfo path=$excelPath count=${rows.size - 1} result=$result")
            when {
                !result -> callback.onFail(ERROR_CODE_FAIL)
                pathType == ExportPathType.USB -> exportGoodsImage(context) { callback.onSuccess(excelPath) }
                else -> callback.onSuccess(excelPath)
            }
        }
    }

    /**
     * 商品信息导入（U盘 YSConfig/YS_goods.xls），解析见 InitWholeExcelTool.initGoodsInfo；
     * 成功时 onSuccess 带 ArrayList<ProductManagementInfo>，由调用方保存。
     */
    fun importGoodsInfo(context: Context, callback: onExcelCallback) {
        // Import reads only from the USB drive, while export can also target local storage.
        val usbPath = UsbUtils.getUsbPath(context)
        if (usbPath.isNullOrEmpty()) {
            callback.onFail(ERROR_CODE_USB_NULL)
            return
        }
        // The file is looked up at <usbPath>/<PATH_NAME_CONFIG>/YS_goods.xls, the same place
        // getExcelPath writes it for USB.
        val excelPath = "$usbPath/${YsConstantFile.PATH_NAME_CONFIG}/$FILE_GOODS_EXCEL"
        if (!File(excelPath).isFile) {
            callback.onFail(ERROR_CODE_FILE_ISNULL)
            return
        }
        callback.onStart()
        CoroutineScope(Dispatchers.IO).launch {
            // Reads sheet 0; null means the read itself failed.
            val resultList = ExcelUtil.importGoodsData(excelPath, TAG, 0)
            if (resultList == null) {
                callback.onFail(ERROR_CODE_FAIL)
                return@launch
            }
            // The column-description row (first cell "ID") and blank rows are not goods.
            val goodsRows = resultList.filter { row -> row.firstOrNull() != "ID" && row.any { it.isNotBlank() } }
            val goodsList = InitWholeExcelTool.initGoodsInfo(ArrayList(goodsRows))
            if (goodsList == null) {
                callback.onFail(ERROR_CODE_DATA_FORMAT)
                return@launch
            }
            // onSuccess waits for the image copy from USB but ignores its result.
            importGoodsImage(context) { callback.onSuccess(goodsList) }
        }
    }

    /**
     * 生成商品导入模板：标题行、各列说明行和一行示例商品。pathIndex 为 1 时写到U盘，否则写到本地。
     * onResult(成功, 文件路径)。
     */
    fun generateGoodsTemplate(
        context: Context,
        pathIndex: Int,
        name: String,
        category: String,
        description: String,
        titleColumns: Array<String>,
        detailColumns: ArrayList<String>,
        onResult: (Boolean, String) -> Unit
    ) {
        // Any pathIndex other than 1, including 0 or a negative value, writes to local storage.
        val pathType = if (pathIndex == 1) ExportPathType.USB else ExportPathType.LOCAL
        val excelPath = getExcelPath(context, pathType, FILE_GOODS_EXCEL)
        if (excelPath.isEmpty()) {
            onResult(false, "")
            return
        }
        CoroutineScope(Dispatchers.IO).launch {
            // Column order as in initGoodsInfo: id, name, code, price, category, on sale, detail, images.
            val example = arrayListOf("", name, "", "", category, "true", description, "")
            // The file holds the title row, then the description row, then the example.
            // importGoodsInfo skips the description row only if its first cell is exactly "ID".
            val result = ExcelUtil.exportSlotInfoExcel(excelPath, titleColumns, arrayListOf(detailColumns, example))
            YsLog.getInstance().i(TAG, "generateGoodsTemplate path=$excelPath result=$result")
            // The result goes back on the main thread, with an empty path on failure.
            withContext(Dispatchers.Main) { onResult(result, if (result) excelPath else "") }
        }
    }

    /**
     * 导出整机配置（配置、货道、商品三个工作表）到本地 YSConfig/YsWholeConfig.xls，完成后（无论成败）回调 onDone（主线程）。
     */
    fun exportWholeConfigExcel(onDone: () -> Unit) {
        CoroutineScope(Dispatchers.IO).launch {
            // Always written locally, and with the goods sheet, so the workbook has three sheets.
            val result = writeWholeConfig("${YsConstantFile.PATH_YS_CONFIG}/$FILE_WHOLE_CONFIG", true)
            YsLog.getInstance().i(TAG, "exportWholeConfigExcel result=$result")
            // onDone carries no result; success or failure is only logged.
            withContext(Dispatchers.Main) { onDone() }
        }
    }

    /**
     * 备份系统设置（配置和货道）到本地 YSConfig/YsSystemSettingBackup.xls。
     * 回调码：0 成功，1 失败，2 备份文件已存在（不覆盖）。
     */
    fun copySystemSetting(onResult: (Int) -> Unit) {
        CoroutineScope(Dispatchers.IO).launch {
            val backup = File("${YsConstantFile.PATH_YS_CONFIG}/$FILE_SYSTEM_BACKUP")
            val code = when {
                // Existence is checked before writing because writeWholeConfig deletes any
                // existing file; an existing backup is never replaced, and 2 is returned without
                // touching it.
                backup.exists() -> 2
                // withGoods is false, so the backup holds only the config and slot sheets that
                // recoverSystemSetting reads.
                writeWholeConfig(backup.path, false) -> 0
                else -> 1
            }
            YsLog.getInstance().i(TAG, "copySystemSetting code=$code")
            withContext(Dispatchers.Main) { onResult(code) }
        }
    }

    /**
     * 从 copySystemSetting 的备份恢复系统设置（配置和货道）。
     * 回调码：0 成功，1 失败，2 备份文件不存在。
     */
    fun recoverSystemSetting(onResult: (Int) -> Unit) {
        CoroutineScope(Dispatchers.IO).launch {
            val backup = File("${YsConstantFile.PATH_YS_CONFIG}/$FILE_SYSTEM_BACKUP")
            // isFile also rejects a directory with the backup's name.
            val code = if (!backup.isFile) 2 else try {
                // The first row that importGoodsData returns from sheet 0 is taken as the config
                // values.
                val config = ExcelUtil.importGoodsData(backup.path, TAG, 0)?.firstOrNull()
                val slotRows = ExcelUtil.importGoodsData(backup.path, TAG, 1)
                val slotInfos = slotRows?.let { InitWholeExcelTool.initSlotInfo(it) }
                // If either sheet is missing or unparsable, nothing is applied. Otherwise config
                // is applied before the slots, so an exception during the slot loop leaves the
                // config already restored.
                if (config == null || slotInfos == null) 1 else {
                    InitWholeExcelTool.initConfigInfo(config)
                    // insertOrUpdateSlotInfo merges each row into the stored slot rather than
                    // replacing the record.
                    slotInfos.forEach { YsDbManager.getInstance().ysRepository.insertOrUpdateSlotInfo(it) }
                    0
                }
            } catch (e: Exception) {
                YsLog.getInstance().e(TAG, "recoverSystemSetting Exception=$e")
                1
            }
            YsLog.getInstance().i(TAG, "recoverSystemSetting code=$code")
            withContext(Dispatchers.Main) { onResult(code) }
        }
    }

    /**
     * 错误码对应的提示文字（供只处理文字的回调使用）
     */
    fun getErrorMessage(errorCode: Int): String {
        // Any other code, including the private ERROR_CODE_FAIL (5), maps to the generic
        // import-failure text, even when an export failed.
        val resId = when (errorCode) {
            ERROR_CODE_USB_NULL -> com.ys.res.R.string.bg_android_usb_isnull
            ERROR_CODE_DATA_ISNULL -> com.ys.res.R.string.bg_replenish_solt_empty
            ERROR_CODE_FILE_ISNULL -> com.ys.res.R.string.bg_slot_import_file_notexist
            ERROR_CODE_DATA_FORMAT -> com.ys.res.R.string.bg_slot_import_fail_format
            else -> com.ys.res.R.string.bg_slot_import_fail
        }
        return YsServiceManager.getInstance().getString(resId)
    }

    /**
     * 导出文件路径：本地为 /mnt/sdcard/YSConfig/fileName，U盘为 U盘/YSConfig/fileName；无U盘时为空。
     */
    private fun getExcelPath(context: Context, pathType: ExportPathType, fileName: String): String {
        // A local target never depends on the USB drive or the context.
        if (pathType == ExportPathType.LOCAL) return "${YsConstantFile.PATH_YS_CONFIG}/$fileName"
        val usbPath = UsbUtils.getUsbPath(context)
        // An empty string signals a missing drive; callers turn it into ERROR_CODE_USB_NULL or
        // onResult(false, "").
        return if (usbPath.isNullOrEmpty()) "" else "$usbPath/${YsConstantFile.PATH_NAME_CONFIG}/$fileName"
    }

    /**
     * 写整机配置：工作表 0 为配置（标题为 InitWholeExcelTool.initConfigInfo 的下标，第二行为值），
     * 工作表 1 为货道（InitWholeExcelTool.initSlotInfo 的列序），withGoods 时工作表 2 为商品。
     */
    private suspend fun writeWholeConfig(filePath: String, withGoods: Boolean): Boolean {
        var workbook: WritableWorkbook? = null
        return try {
            val file = File(filePath)
            // The parent folder is created and any old file deleted, so each call writes a fresh
            // workbook.
            file.parentFile?.mkdirs()
            if (file.exists()) file.delete()
            workbook = Workbook.createWorkbook(file)
            val config = InitWholeExcelTool.generateConfigData()
            // The header row holds each value's index as text and row 1 holds the values. Example:
            // three config values give header "0","1","2" over the values.
            writeSheet(workbook, "config", 0, config.indices.map { "$it" }, listOf(config))
            // Same eight-cell order as exportSlotInfo, so InitWholeExcelTool.initSlotInfo can read
            // this sheet back in recoverSystemSetting.
            val slotRows = YsDbManager.getInstance().ysRepository.getSlotInfoAll().map {
                listOf(
                    "${it.slotNo}", it.goodsName.orEmpty(), it.description.orEmpty(), it.price.orEmpty(),
                    it.sku.orEmpty(), "${it.stock}", "${it.capacity}", it.imgUrl.orEmpty()
                )
            }
            writeSheet(workbook, "slot", 1, SLOT_COLUMNS, slotRows)
            if (withGoods) {
                val repository = YsDbManager.getInstance().ysRepository
                // productManagementAll is a Flow, and first() suspends until its first emission;
                // this is why the function is suspend. A null repository value passes null on.
                val goodsRows = InitWholeExcelTool.initProductDatas(
                    repository.getAllCategoriesList(), repository.productManagementAll?.first()
                )
                writeSheet(workbook, "goods", 2, GOODS_COLUMNS, goodsRows)
            }
            // Cells are built in memory and reach the file only on write(); an exception before
            // this returns false.
            workbook.write()
            true
        } catch (e: Exception) {
            YsLog.getInstance().e(TAG, "writeWholeConfig $filePath Exception=$e")
            false
        } finally {
            // close runs in finally with its own catch, so a close failure is only logged and does
            // not change the returned result.
            try {
                workbook?.close()
            } catch (e: Exception) {
                YsLog.getInstance().e(TAG, "writeWholeConfig close Exception=$e")
            }
        }
    }

    /**
     * The header takes row 0 and each data row moves down by one. Example: rows[0] cell 2 becomes
     * Label(2, 1).
     */
    private fun writeSheet(workbook: WritableWorkbook, name: String, index: Int, header: List<String>, rows: List<List<String>>) {
        val sheet = workbook.createSheet(name, index)
        header.forEachIndexed { col, s -> sheet.addCell(Label(col, 0, s)) }
        rows.forEachIndexed { row, cells -> cells.forEachIndexed { col, s -> sheet.addCell(Label(col, row + 1, s)) } }
    }

    /**
     *将导入的表格数据转换为货道信息，解析失败返回null
     */
    private fun initSlotInfo(resultList: ArrayList<ArrayList<String>>): ArrayList<SlotInfo>? {
        try {
            val returnResult = ArrayList<SlotInfo>()
            var slotInfo: SlotInfo
            resultList.forEachIndexed { index, list ->
                // Starts from the stored slot of the row's slot number (column 1), so the fields
                // the sheet does not carry (slot and combination type, ...) keep their values.
                slotInfo = list.getOrNull(1)?.toIntOrNull()
                    ?.let { YsDbManager.getInstance().ysRepository.getSlotInfo(it) } ?: SlotInfo()
                list.forEachIndexed { index, res ->
                    if (!TextUtils.isEmpty(res) && res != "null") {
                        when (index) {
                            // A toInt, toLong or Gson failure in any cell throws and makes the
                            // whole result null below, so no partial list is returned. Cells past
                            // index 27 are ignored.
                            0 -> slotInfo.id = res.toInt()
                            1 -> slotInfo.slotNo = res.toInt()
                            2 -> slotInfo.slotName = res
                            3 -> slotInfo.goodsName = res
                            4 -> slotInfo.description = res
                            5 -> slotInfo.price = res
                            6 -> slotInfo.sku = res
                            7 -> slotInfo.layerNo = res.toInt()
                            8 -> slotInfo.cabinetNo = res.toInt()
                            9 -> slotInfo.slotStatus = res.toInt()
                            10 -> slotInfo.errCode = res
                            11 -> slotInfo.adjustPriceVal = res
                            12 -> slotInfo.detectShipType = res.toInt()
                            13 -> slotInfo.stock = res.toInt()
                            14 -> slotInfo.capacity = res.toInt()
                            15 -> slotInfo.discount = res.toInt()
                            16 -> slotInfo.lockGoodsCount = res.toInt()
                            17 -> slotInfo.warningVal = res.toInt()
                            18 -> slotInfo.salesTime = res
                            19 -> slotInfo.overTemp = res.toInt()
                            20 -> slotInfo.overTempSeconds = res.toInt()
                            21 -> slotInfo.imgUrl = res
                            22 -> slotInfo.imgDetailUrl = res
                            // The JSON array text written by slotInfoExport is parsed back into a
                            // List<String>.
                            23 -> slotInfo.imgCarouselUrl = Gson().fromJson(res,
                                object : TypeToken<List<String>>() {}.type
                            )
                            24 -> slotInfo.videoCarouselUrl = Gson().fromJson(res,
                                object : TypeToken<List<String>>() {}.type
                            )
                            // Epoch milliseconds, as written by slotInfoExport.
                            25 -> slotInfo.expirationAt = Date(res.toLong())
                            26 -> slotInfo.modifyAt = Date(res.toLong())
                            27 -> slotInfo.createAt = Date(res.toLong())
                        }
                    }
                }
                 // A row with every cell empty still produces a SlotInfo (defaults unless its slot
                 // is stored).
                 returnResult.add(slotInfo)
            }
            return returnResult
        }catch (e:Exception){
            // Callers treat null as a format error (ERROR_CODE_DATA_FORMAT in slotInfoImport).
            return null
        }
    }

    /**
     * 导入商品图片
     */
    fun importGoodsImage(context:Context, onResult: ((Boolean) -> Unit)) {
        CoroutineScope(Dispatchers.IO).launch {
            // Copies from the drive's YsFolder/ImageGoods into the fixed local image folder, in
            // the opposite direction from exportGoodsImage.
            val sourcePath = UsbUtils.getUsbPath(context) + "/YsFolder/ImageGoods"
            AndroidSystemUtil.copyFile(sourcePath, "/mnt/sdcard/YsFolder/ImageGoods") { result ->
                YsLog.getInstance().i(
                    TAG,
                    "商品图片从U盘中导入到本地 sourcePath=${sourcePath} " +
                            " targetPath=/mnt/sdcard/YsFolder/ImageGoods " +
                            " result=${result} "
                )
                // copyFile reports 0 for success, and any other code becomes false.
                onResult(result == 0)
            }
        }

    }

    /**
     * 导出商品图片
     */
    fun exportGoodsImage(context:Context, onResult: ((Boolean) -> Unit)) {
        CoroutineScope(Dispatchers.IO).launch {
            // The same two folders as importGoodsImage, with source and target swapped.
            val targetPath = UsbUtils.getUsbPath(context) + "/YsFolder/ImageGoods"
            AndroidSystemUtil.copyFile("/mnt/sdcard/YsFolder/ImageGoods", targetPath) { result ->
                YsLog.getInstance().i(
                    TAG,
                    "商品图片从本地导出到U盘 sourcePath=/mnt/sdcard/YsFolder/ImageGoods " +
                            " targetPath=${targetPath} " +
                            " result=${result} "
                )
                // Result code 0 maps to true, anything else to false.
                onResult(result == 0)
            }
        }
    }

    /**
     * Also passed as the second argument to ExcelUtil.importGoodsData in the goods and backup
     * readers.
     */
    const val TAG = "ExcelOperateController"

    // 失败码（onExcelCallback.onFail）
    const val ERROR_CODE_USB_NULL = 1 // 未检测到U盘
    /**
     * 1 through 4 are public so callers can compare onFail codes and pass them to getErrorMessage.
     */
    const val ERROR_CODE_DATA_ISNULL = 2 // 没有可导出的数据
    const val ERROR_CODE_FILE_ISNULL = 3 // 导入文件不存在
    const val ERROR_CODE_DATA_FORMAT = 4 // 导入文件格式错误
    /**
     * Used for read or write failures in both imports and exports; getErrorMessage has no entry
     * for it and falls back to the generic import text.
     */
    private const val ERROR_CODE_FAIL = 5 // 读写失败

    /**
     * Shared by exportGoodsInfo, generateGoodsTemplate and importGoodsInfo.
     */
    private const val FILE_GOODS_EXCEL = "YS_goods.xls"
    private const val FILE_WHOLE_CONFIG = "YsWholeConfig.xls"
    /**
     * Written by copySystemSetting and read by recoverSystemSetting, always in the local config
     * folder.
     */
    private const val FILE_SYSTEM_BACKUP = "YsSystemSettingBackup.xls"
    /**
     * Header for the slot sheet in writeWholeConfig, in the same order as the cells built for each
     * slot.
     */
    private val SLOT_COLUMNS = listOf("slotNo", "goodsName", "description", "price", "sku", "stock", "capacity", "imgUrl")
    /**
     * Header for the goods sheet in writeWholeConfig; generateGoodsTemplate's example row follows
     * this order.
     */
    private val GOODS_COLUMNS = listOf("id", "goodsName", "goodsCode", "price", "category", "isOnSale", "goodsDetail", "imgList")
}
