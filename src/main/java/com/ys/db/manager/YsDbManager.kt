/*
 * Keeps one process-wide YsDbManager, created lazily through the nested Helper object, which owns
 * a YsRepository. Init runs once: it sets the flag, then hands the context and callback to the
 * repository.
 */
package com.ys.db.manager

import android.content.Context
import com.ys.db.repository.YsRepository

class YsDbManager private constructor() {

    private var m_bIsInited = false

    private val TAG = YsDbManager::class.java.simpleName

    private object Helper {
        val instance = YsDbManager()
    }

    companion object {
        fun getInstance(): YsDbManager {
            return Helper.instance
        }
        @get:JvmName("instanceValue") val instance: YsDbManager get() = getInstance()
    }

    private var mYsRepository: YsRepository = YsRepository()

    val ysRepository: YsRepository
        get() = mYsRepository
    @JvmName("getYsRepositoryFn") fun getYsRepository(): YsRepository = ysRepository

    /**
     * db initialize
     */
    fun init(
        map: Map<String, Any>, context: Context,
        callBack: (Int, String) -> Unit
    ) {
        // Repeat calls return here, so their context and callback never reach the repository.
        if (m_bIsInited) {
            return
        }
        this.m_bIsInited = true
        mYsRepository.init(context, callBack)
    }

}
