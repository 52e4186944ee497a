package com.ys.controller

import android.content.Context
import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ys.constant.YsConstantFile
import com.ys.controller.interf.onExcelCallback
import com.ys.db.DbManager
import com.ys.db.entity.SlotInfo
import com.ys.logger.YsLog
import com.ys.service.YsServiceManager
import com.ys.tools.utils.AndroidSystemUtil
import com.ys.tools.utils.ExcelUtil
import com.ys.tools.utils.UsbUtils
import com.ys.tools.utils.YsUITools
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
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
        // An empty path means no USB drive is available, so the export stops before onStart is
        // called and the callback never fires.
        val excelPath = YsConstantFile.getYsSlotExcelName(context)
        if (TextUtils.isEmpty(excelPath)) {
            val msg = context.getString(com.ys.res.R.string.bg_android_usb_isnull)
            YsUITools.showText(context,msg)
            return
        }
        if (slotDatas.isNullOrEmpty()) {
            val msg = context.getString(com.ys.res.R.string.bg_replenish_solt_empty)
            YsUITools.showText(context,msg)
            return
        }
        callback.onStart()
        CoroutineScope(Dispatchers.Main).launch {
            val result = withContext(Dispatchers.IO) {
                // The cell order built here must stay index-for-index in step with the header
                // array below and with the when-branches in initSlotInfo (0 = id ... 27 =
                // createAt). Inserting, removing or reordering a column shifts every later field
                // on import.
                val drawDatas = ArrayList<ArrayList<String>>()
                slotDatas.forEach {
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

                    // A null String field becomes the literal text "null" through the template. On
                    // import such cells are skipped, so the field keeps its SlotInfo default.
                    slotDatas.add("${it.imgUrl}")
                    slotDatas.add("${it.imgDetailUrl}")
                    // The carousel lists are written as JSON arrays, for example
                    // ["a.png","b.png"], so the import side can read them back with Gson.
                    slotDatas.add("${Gson().toJson(it.imgCarouselUrl)}")
                    slotDatas.add("${Gson().toJson(it.videoCarouselUrl)}")

                    // Dates are written as epoch milliseconds, for example 1700000000000, and read
                    // back with Date(res.toLong()). A null expirationAt is written as "null".
                    slotDatas.add("${it.expirationAt?.time}")
                    slotDatas.add("${it.modifyAt.time}")
                    slotDatas.add("${it.createAt.time}")
                    drawDatas.add(slotDatas)

                    YsLog.getInstance().i(TAG, "${it}")
                }
                ExcelUtil.exportSlotInfoExcel(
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
                true
            }
            if (result) {
                // onSuccess is reported only after the image copy finishes, and it does not depend
                // on whether that copy succeeded.
                exportGoodsImage(context) {
                    callback.onSuccess()
                }
            } else {
                callback.onFail(YsServiceManager.getInstance().getString(com.ys.res.R.string.bg_slot_export_fail))
            }
        }
    }

    /**
     * 商品信息导入
     */
    fun slotInfoImport(context: Context, callback: onExcelCallback) {
        // An empty path means no USB drive is available; nothing is read and no callback fires.
        val excelPath = YsConstantFile.getYsSlotExcelName(context)
        if (TextUtils.isEmpty(excelPath)) {
            val msg = context.getString(com.ys.res.R.string.bg_android_usb_isnull)
            YsUITools.showText(context,msg)
            return
        }
        callback.onStart()
        CoroutineScope(Dispatchers.Main).launch {
            val results = withContext(Dispatchers.IO) {
                // Reading, parsing, the database writes and both callbacks all run on the IO
                // dispatcher, not on Main.
                val resultList = ExcelUtil.importGoodsData(excelPath, "aaa", 0)
                resultList?.let { result ->
                    val slotInfos = initSlotInfo(result)
                    slotInfos?.let {
                        // insertOrReplace means a row that matches an existing record overwrites
                        // it rather than adding a duplicate.
                        slotInfos.forEach { slotInfo ->
                            DbManager.slotPriceHelper.insertOrReplace(slotInfo)
                        }
                        // Images are copied only after every row has been written to the database.
                        importGoodsImage(context) { result ->
                            callback.onSuccess()
                        }
                    }
                } ?: callback.onFail(
                    YsServiceManager.getInstance()
                        .getString(com.ys.res.R.string.bg_slot_import_fail)
                )
            }
        }

    }

    /**
     *将导入的表格数据转换为货道信息，解析失败返回null
     */
    private fun initSlotInfo(resultList: ArrayList<ArrayList<String>>): ArrayList<SlotInfo>? {
        // Any bad cell in any row throws, for example "abc" in an Int column, a non-numeric date,
        // or malformed JSON. The whole import then returns null, so no row is kept.
        try {
            val returnResult = ArrayList<SlotInfo>()
            var slotInfo: SlotInfo
            resultList.forEachIndexed { index, list ->
                slotInfo = SlotInfo()
                // The inner index is the column position and shadows the row index above. Extra
                // columns beyond 27 are ignored.
                list.forEachIndexed { index, res ->
                    if (!TextUtils.isEmpty(res) && res != "null") {
                        when (index) {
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
                            23 -> slotInfo.imgCarouselUrl = Gson().fromJson(res,
                                object : TypeToken<List<String>>() {}.type
                            )
                            24 -> slotInfo.videoCarouselUrl = Gson().fromJson(res,
                                object : TypeToken<List<String>>() {}.type
                            )
                            // The cell holds epoch milliseconds, matching the Date.time value
                            // written by the export.
                            25 -> slotInfo.expirationAt = Date(res.toLong())
                            26 -> slotInfo.modifyAt = Date(res.toLong())
                            27 -> slotInfo.createAt = Date(res.toLong())
                        }
                    }
                }
                 // A row with every cell empty still produces a SlotInfo that holds only default
                 // values.
                 returnResult.add(slotInfo)
            }
            return returnResult
        }catch (e:Exception){
            return null
        }
    }

    /**
     * 导入商品图片
     */
    fun importGoodsImage(context:Context, onResult: ((Boolean) -> Unit)) {
        CoroutineScope(Dispatchers.IO).launch {
            // The USB folder /YsFolder/ImageGoods is copied to the matching folder on local
            // storage, which mirrors exportGoodsImage.
            val sourcePath = UsbUtils.getUsbPath(context) + "/YsFolder/ImageGoods"
            AndroidSystemUtil.copyFile(sourcePath, "/mnt/sdcard/YsFolder/ImageGoods") { result ->
                YsLog.getInstance().i(
                    TAG,
                    "商品图片从U盘中导入到本地 sourcePath=${sourcePath} " +
                            " targetPath=/mnt/sdcard/YsFolder/ImageGoods " +
                            " result=${result} "
                )
                // A copy result of 0 is reported as success; any other value is reported as
                // failure.
                onResult(result == 0)
            }
        }

    }

    /**
     * 导出商品图片
     */
    fun exportGoodsImage(context:Context, onResult: ((Boolean) -> Unit)) {
        CoroutineScope(Dispatchers.IO).launch {
            // The local image folder is copied to the same relative path on the USB drive, so
            // importGoodsImage can find it there.
            val targetPath = UsbUtils.getUsbPath(context) + "/YsFolder/ImageGoods"
            AndroidSystemUtil.copyFile("/mnt/sdcard/YsFolder/ImageGoods", targetPath) { result ->
                YsLog.getInstance().i(
                    TAG,
                    "商品图片从本地导出到U盘 sourcePath=/mnt/sdcard/YsFolder/ImageGoods " +
                            " targetPath=${targetPath} " +
                            " result=${result} "
                )
                // A copy result of 0 is reported as success; any other value is reported as
                // failure.
                onResult(result == 0)
            }
        }
    }

    const val TAG = "ExcelOperateController"
}
