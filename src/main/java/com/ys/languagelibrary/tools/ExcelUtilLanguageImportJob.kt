/*
 * Runs the language workbook import as a suspend step. It checks the configured path, reads the
 * workbook on the IO dispatcher and then reports the outcome to the callback. The path checks and
 * the result callbacks run on the caller's dispatcher; only the read itself is moved to IO.
 */
package com.ys.languagelibrary.tools

import android.content.Context
import android.text.TextUtils
import android.util.Log

import com.ys.languagelibrary.listener.onExcelCallback

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 语言包excel数据导入<br>
 *
 *    后台线程导入
 */
internal class ExcelUtilLanguageImportJob(
    private val context: Context,
    private val callback: onExcelCallback
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // The path is read once, so the log, both checks and the read all use the same value.
        val languagePath =
            ExcelUtil.getLanguageExcelPath(context)
        Log.i(ExcelUtil.TAG, "importLanguageData: languagePath=$languagePath")
        // The fail codes are 1 for an empty path, 3 for a path that is not an existing file, and 4
        // for an empty or null parse result.
        if (TextUtils.isEmpty(languagePath)) {
            //未配置语言数据文件
            callback.onFail(1)
            return
        }
        if (!FileTool.isFileExist(languagePath)) {
            //未找到语言数据文件
            callback.onFail(3)
            return
        }


        //开启后台线程异步执行
        val hashMap = withContext(
            Dispatchers.IO,
            ExcelUtilLanguageWorkbookRead(callback, languagePath)
        )

        // The reader turns any read error into null. So a failed read and a workbook with no
        // sheets both end as fail code 4.
        if ((hashMap != null) && (hashMap.isNotEmpty())) {
            //成功解析数据
            Log.i(ExcelUtil.TAG, "importLanguageData 语言包导入成功")
            callback.onSuccess(hashMap)
        } else {
            //文件数据异常，无法解析
            callback.onFail(4)
        }
    }
}
