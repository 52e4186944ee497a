/*
 * Lets background code push string notices to whoever collects the two exposed flows, over two
 * default rendezvous channels. With receiveAsFlow, each message goes to only one collector. Each
 * send runs in its own IO coroutine, so callers return at once.
 */
package com.ys.andoid

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

object ChannelDataFlow {
    private var _bkgNoticeTo = Channel<String>()//后台通知某个页面
    var bkgNoticeTo: Flow<String> = _bkgNoticeTo.receiveAsFlow()
    fun sendBkgNotice(notice: String) {
        // A new scope per call. send suspends until a collector takes the message, so without one
        // the coroutine waits.
        CoroutineScope(Dispatchers.IO).launch {
            _bkgNoticeTo.send(notice)
        }
    }

    private var _bkgNoticeToData = Channel<String>()//后台通知添加数据改变标记
    var bkgNoticeToData: Flow<String> = _bkgNoticeToData.receiveAsFlow()

    fun sendBkgData(isChange: Boolean) {
        CoroutineScope(Dispatchers.IO).launch {
            // Key and flag are joined by "#", e.g. "notice_bkg_datachange#true".
            _bkgNoticeToData.send(notice_bkg_datachange + "#" + isChange)
        }
    }

    fun sendBkgDataSave() {
        CoroutineScope(Dispatchers.IO).launch {
            // Both sends share one coroutine, so the false flag always arrives before the save
            // notice.
            _bkgNoticeToData.send(notice_bkg_datachange + "#false")
            _bkgNoticeToData.send(notice_bkg_datachange_save + "#save")
        }
    }

    val notice_bkg_refresh="notice_bkg_refresh"
    val notice_bkg_toHightLock="notice_bkg_toHightLock"
    val notice_bkg_datachange="notice_bkg_datachange"//外部数据改变
    val notice_bkg_datachange_save="notice_bkg_datachange_save"
    val notice_bkg_tempHightLock="notice_bkg_tempHightLock"



    val notice_bkg_faultQuery="notice_bkg_faultQuery"//故障数据查询



    private val _saveDate=MutableStateFlow(0)
    /**
     * Returns the mutable flow itself, so callers can change its value.
     */
    fun get_saveDate(): MutableStateFlow<Int> {
        return _saveDate
    }
}
