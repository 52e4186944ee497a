/*
 * Holds one shared YsLangRepository behind a lazily created singleton and forwards only the first
 * init call to it. Later init calls are skipped, whatever context or callback they pass.
 */
package com.ys.languagelibrary.manager

import android.content.Context
import android.util.Log
import com.ys.languagelibrary.repository.YsLangRepository

class YsLanguageDbManager private constructor() {
    private var m_bIsInited = false
    private val TAG = "YsLanguageDbManager"
    private object Helper {
        val instance = YsLanguageDbManager()
    }

    companion object {
        val instance: YsLanguageDbManager
            get() = Helper.instance
        @JvmName("getInstanceFn") fun getInstance() = instance
    }

    private var mYsRepository = YsLangRepository()
    fun init(
        context: Context,
        callBack: ((Int, String) -> Unit)
    ) {
        if (m_bIsInited) {
            Log.i(TAG, "YsLanguageDbManager 已初始化，跳过")
            return
        }
        // This is set before the repository's init runs, so even a first init that throws blocks
        // any retry.
        m_bIsInited = true
        mYsRepository.init(context, callBack)
    }

    fun getYsLanguageRepository(): YsLangRepository {
        return mYsRepository
    }
}
