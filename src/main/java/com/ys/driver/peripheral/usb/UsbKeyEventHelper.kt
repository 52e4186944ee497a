/*
 * Turns Android key events from a USB barcode scanner or USB keypad into strings and reports each
 * one, with a type code from the companion object, to an OnScanSuccessListener. analysisKeyEvent
 * is the entry point: on key down it either reports a keypad key at once or adds scanner
 * characters to a buffer, and a main-looper Runnable reports that buffer after Enter or a 150 ms
 * pause. On key up, keys not taken as scanner input build up in a second buffer, which is reported
 * on Enter, when it reaches a length threshold, or after 1500 ms. initHandler must run before
 * analysisKeyEvent, because the buffers, handler and runnables it creates are used with !!, and
 * onDestroy cancels pending reports.
 */
package com.ys.driver.peripheral.usb

import android.os.Handler
import android.os.Looper
import android.view.InputDevice
import android.view.KeyEvent
import com.ys.constant.YsCommon
import com.ys.logger.YsLog
import com.ys.service.config.YsDataManager
import java.util.HashMap

class UsbKeyEventHelper {

    private val TAG = "UsbKeyEventHelper"

    /**
     * Pause after the last scanner key down before the collected characters are reported as one
     * code; each new key restarts this wait.
     */
    private val MESSAGE_DELAY: Long = 150 // Delay in milliseconds.

    // 第一个槽位数据结束
    private val MESSAGE_PRESS_DELAY: Long = 1500

    // 加载槽位数据长度
    private var m_iSlotLengthCount: Int = 2

    private var mHandler: Handler? = null

    private var mOnScanSuccessListener: OnScanSuccessListener? = null

    private var mScanningFishedRunnable: Runnable? = null

    private var mFishedKeyPressDownRunnable: Runnable? = null

    private var mFishedKeyPressUpRunnable: Runnable? = null

    /**
     * Set by checkLetterStatus while a Shift key is down; getInputCode uses it to pick upper-case
     * letters and shifted symbols.
     */
    private var mCaps: Boolean = false

    /**
     * Characters from key-up events; cleared each time they are reported or cancelled in
     * performScanSuccess.
     */
    private var mStringKeyPressUpBufferResult: StringBuffer? = null

    private var mStringBufferResult: StringBuffer? = null

    /**
     * Scanner characters collected on key down; created lazily, because initHandler does not
     * create it.
     */
    private var mStringBufferResultForSan: StringBuffer? = null

    private var mDeviceName: String? = null

    /**
     * When true, every ordinary key up is reported at once, without waiting for the length
     * threshold or the delay.
     */
    private var m_bOneKeyData: Boolean = false

    // 是否启用扫码数据
    private var m_bUseDataScan: Boolean = true

    /**
     * Scanner settings; when it is non-empty, isUSBScan matches an event's productId against the
     * "usbxdaluProductId34" entry.
     */
    private var m_hashMap: HashMap<String, Any>? = null

    interface OnScanSuccessListener {
        /**
         * Called with the collected input.
         *
         * @param isScanCode whether the data comes from the barcode scanner
         * @param keyType the key type
         * @param barcode the collected data, may be null
         */
        fun onScanSuccess(isScanCode: Boolean, keyType: Int, barcode: String?)
    }

    /**
     * Initialize the Handler object and Runnable object.
     */
    fun initHandler(onScanSuccessListener: OnScanSuccessListener?){
        mOnScanSuccessListener = onScanSuccessListener
        mStringBufferResult = StringBuffer()
        mStringKeyPressUpBufferResult =  StringBuffer()
        // Posted flushes run on the main thread, while direct callbacks from analysisKeyEvent run
        // on the thread that calls it.
        mHandler = Handler(Looper.getMainLooper())
        mScanningFishedRunnable = Runnable{
            performScanSuccess(KEY_TYPE_SCAN_DOWN)
        }

        mFishedKeyPressDownRunnable = Runnable{
            performScanSuccess(KEY_TYPE_PRESS_DOWN)
        }

        mFishedKeyPressUpRunnable = Runnable {
            performScanSuccess(KEY_TYPE_INPUT_END)
        }
    }

    /**
     * Compared with the key-up buffer length after each append, so a value of 1 reports every
     * printable key as soon as it is released.
     */
    fun setSlotLengthCount(slotLengthCount: Int) {
        m_iSlotLengthCount = slotLengthCount
    }

    /**
     * 设置只接收一个按键的数据
     */
    fun setOneKeyData(oneKeyData: Boolean) {
        m_bOneKeyData = oneKeyData
    }


    /**
     * 设置是否开启读取扫码数据
     * @param useScanData : 是否启用扫码数据
     * @param hashMap : USB扫码枪的配置数据
     */
    fun setUseScanData(useScanData: Boolean, hashMap: HashMap<String, Any>?) {
        m_bUseDataScan = useScanData
        m_hashMap = hashMap
    }

    fun isUseScanData(): Boolean {
        return m_bUseDataScan
    }

    /**
     * Handle the result for when the barcode scanner is finished scanning.
     *
     * @param keyType Key type
     */
    private fun performScanSuccess(keyType: Int){
        // Reads and clears the scanner buffer, then reports it with isScanCode true; for example,
        // buffered "123" is delivered as "123" and the buffer starts empty for the next scan.
        if (KEY_TYPE_SCAN_DOWN == keyType){
            if (mStringBufferResultForSan == null){
                mStringBufferResultForSan = StringBuffer()
            }
            val barcode = mStringBufferResultForSan.toString()
            mStringBufferResultForSan!!.setLength(0)
            mOnScanSuccessListener?.onScanSuccess(true, keyType, barcode)
        }
        else if (KEY_TYPE_INPUT_END == keyType){
            val barcode = mStringKeyPressUpBufferResult.toString()
            mStringKeyPressUpBufferResult!!.setLength(0)
            mOnScanSuccessListener?.onScanSuccess(false, keyType, barcode)
        }
        else if (KEY_TYPE_CANCEL == keyType){
            mStringKeyPressUpBufferResult!!.setLength(0)
            mOnScanSuccessListener?.onScanSuccess(false, keyType, null)
        }
        else{
            val barcode = mStringKeyPressUpBufferResult.toString()
            mStringKeyPressUpBufferResult!!.setLength(0)
            mOnScanSuccessListener?.onScanSuccess(false, keyType, barcode)
        }
    }

    /**
     * 直接回调监听
     */
    private fun performScanSuccess(isScanCode: Boolean, keyType: Int, data: String?){
        mOnScanSuccessListener?.onScanSuccess(isScanCode, keyType, data)
    }

    /**
     * Returns true for down and up events and false for any other action, so the caller can tell
     * which events were consumed.
     */
    fun analysisKeyEvent(event: KeyEvent): Boolean {
        val keyCode = event.getKeyCode()
        // Shift state is updated first so that the letter mapping below sees it; Shift itself maps
        // to a zero char and adds nothing.
        this.checkLetterStatus(event)
        // Stays -1 when the event has no device, so it can only count as a scanner when no scanner
        // settings are present.
        var productId = -1
        if(event.device != null){
            productId = event.device.productId
        }
       if (event.action == KeyEvent.ACTION_DOWN) {
           val strUSBDeviceType = YsDataManager.getUSBDeviceType()
           // 外接USB键盘
           if (strUSBDeviceType != YsCommon.LIST_USB_DEVICE_TYPE[2]){
               val number: String = getInputNumber(event.keyCode)
               YsLog.getInstance().i(TAG, "analysisKeyEvent 外接USB键盘 strUSBDeviceType:${strUSBDeviceType} keyCode:${event.keyCode}  number:${number}")
               mOnScanSuccessListener?.onScanSuccess(false, KEY_TYPE_PRESS_DOWN, number)
               return true
           }
           // USB扫码枪
           val aChar = getInputCode(event)
           val bIsScanCode = isUSBScan(productId)
           YsLog.getInstance().i(TAG, "analysisKeyEvent aChar:" + aChar + "  code:" + aChar.code + "  ${m_hashMap} isUSBScan:${bIsScanCode}")
           if (bIsScanCode){
               // Keys that map to a zero char, such as Enter or Shift, are not added, but they
               // still restart or trigger the flush below.
               if (aChar.code != 0){
                   if (mStringBufferResultForSan == null){
                       mStringBufferResultForSan = StringBuffer()
                   }
                   mStringBufferResultForSan!!.append(aChar)
               }

               // Enter reports on the next main-loop turn; any other key restarts the 150 ms
               // timer. For example, "1", "2", "3" and Enter in quick succession give one callback
               // with "123".
               if (keyCode == KeyEvent.KEYCODE_ENTER){
                   mHandler?.removeCallbacks(mScanningFishedRunnable!!)
                   mHandler?.post(mScanningFishedRunnable!!)
               }
               else{
                   mHandler?.removeCallbacks(mScanningFishedRunnable!!)
                   mHandler?.postDelayed(mScanningFishedRunnable!!, MESSAGE_DELAY)
               }
           }
           return true
        }
        else if (event.action == KeyEvent.ACTION_UP) {
            // 扫码枪数据在按下时处理
            if (!m_bUseDataScan || !isUSBScan(productId)){
                val aChar = getInputCode(event)
                if (aChar.code != 0){
                    mStringKeyPressUpBufferResult!!.append(aChar)
                }

                // 4 is KEYCODE_BACK; it is reported with no data and leaves the buffer as it is.
                if (keyCode == 4) {
                    // back
                    mOnScanSuccessListener?.onScanSuccess(false, KEY_TYPE_BACK, null)
                } else if (keyCode == KeyEvent.KEYCODE_DEL) { // 删除按钮
                    performScanSuccess(KEY_TYPE_CANCEL)
                } else if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    if (aChar.code != 0){
                        // 最后一个数字是回车键
                        val length = mStringKeyPressUpBufferResult!!.length
                        mStringKeyPressUpBufferResult?.delete(length - 1, length)
                    }
                    // Reports the buffer as KEY_TYPE_ENTER, then posts an end-of-input report of
                    // the now empty buffer. For example, "12" then Enter gives "12" with type 6,
                    // then "" with type 7.
                    performScanSuccess(KEY_TYPE_ENTER)
                    mHandler?.removeCallbacks(mFishedKeyPressUpRunnable!!)
                    mHandler?.post(mFishedKeyPressUpRunnable!!)
                } else {
                    if (m_bOneKeyData){
                        mHandler?.removeCallbacks(mFishedKeyPressUpRunnable!!)
                        mHandler?.post(mFishedKeyPressUpRunnable!!)
                    }
                    else if(mStringKeyPressUpBufferResult!!.length >= m_iSlotLengthCount){
                        mHandler?.removeCallbacks(mFishedKeyPressUpRunnable!!)
                        mHandler?.post(mFishedKeyPressUpRunnable!!)
                    }
                    else{
                        mHandler?.removeCallbacks(mFishedKeyPressUpRunnable!!)
                        mHandler?.postDelayed(mFishedKeyPressUpRunnable!!, MESSAGE_PRESS_DELAY)
                    }
                }

            }
            return true
        }
        return false
    }

    /**
     * 59左shift
     * 60右shift
     * @param event KeyEvent
     */
    private fun checkLetterStatus(event: KeyEvent){
        // Only the left and right Shift keys (59 and 60) change mCaps: true on their key down,
        // false on their key up.
        val keyCode = event.keyCode
        if (keyCode == 59 || keyCode == 60){
            if (event.action == KeyEvent.ACTION_DOWN)
                mCaps = true;
            else
                mCaps = false;
        }
    }

    /*
    *通过判断keycode的值，返回字符串
     */
    private fun getInputNumber(keyCode: Int): String {
        // Top-row and numpad digits give the same string, delete keys give "-2", Enter keys give
        // "-1", and any other key gives "".
        var index = ""
        when (keyCode) {
            KeyEvent.KEYCODE_0 -> index = "0"
            KeyEvent.KEYCODE_1 -> index = "1"
            KeyEvent.KEYCODE_2 -> index = "2"
            KeyEvent.KEYCODE_3 -> index = "3"
            KeyEvent.KEYCODE_4 -> index = "4"
            KeyEvent.KEYCODE_5 -> index = "5"
            KeyEvent.KEYCODE_6 -> index = "6"
            KeyEvent.KEYCODE_7 -> index = "7"
            KeyEvent.KEYCODE_8 -> index = "8"
            KeyEvent.KEYCODE_9 -> index = "9"

            KeyEvent.KEYCODE_NUMPAD_0 -> index = "0"
            KeyEvent.KEYCODE_NUMPAD_1 -> index = "1"
            KeyEvent.KEYCODE_NUMPAD_2 -> index = "2"
            KeyEvent.KEYCODE_NUMPAD_3 -> index = "3"
            KeyEvent.KEYCODE_NUMPAD_4 -> index = "4"
            KeyEvent.KEYCODE_NUMPAD_5 -> index = "5"
            KeyEvent.KEYCODE_NUMPAD_6 -> index = "6"
            KeyEvent.KEYCODE_NUMPAD_7 -> index = "7"
            KeyEvent.KEYCODE_NUMPAD_8 -> index = "8"
            KeyEvent.KEYCODE_NUMPAD_9 -> index = "9"

            // 删除按钮
            KeyEvent.KEYCODE_DEL, KeyEvent.KEYCODE_FORWARD_DEL -> index = "-2"
            // 回车键
            KeyEvent.KEYCODE_ENTER, KeyEvent.KEYCODE_NUMPAD_ENTER -> index = "-1"
            else -> {}
        }
        return index
    }

    private fun getInputCode(event: KeyEvent): Char {
        val keyCode = event.keyCode
        val aChar: Char
        // Letter key codes are contiguous, so with Shift held, KEYCODE_C gives 'A' + 2 = 'C'.
        if(keyCode>=KeyEvent.KEYCODE_A && keyCode<=KeyEvent.KEYCODE_Z){
            val keyA = if(mCaps) 'A' else 'a'
            aChar = (keyA.code + keyCode - KeyEvent.KEYCODE_A).toChar()
        }else if(keyCode>=KeyEvent.KEYCODE_0 && keyCode<=KeyEvent.KEYCODE_9){
            // 48 is the code of '0', so KEYCODE_7 gives '7'.
            aChar = (48 + keyCode - KeyEvent.KEYCODE_0).toChar()
        }else{
            aChar = when (keyCode) {
                KeyEvent.KEYCODE_PERIOD -> '.'
                KeyEvent.KEYCODE_SLASH -> '/'
                KeyEvent.KEYCODE_SEMICOLON -> ':'
                KeyEvent.KEYCODE_BACKSLASH -> if (mCaps) '|' else '\\'
                KeyEvent.KEYCODE_COMMA -> ','
                KeyEvent.KEYCODE_EQUALS -> '='
                // Keys not listed give the zero char, which callers treat as "nothing to append".
                KeyEvent.KEYCODE_MINUS -> if (mCaps) '_' else '-'
                else -> 0.toChar()
            }
        }
        return aChar
    }

    /**
     * Removes any asynchronous commands that are still waiting in Handler queue.
     */
    fun onDestroy() {
        // The runnables are used with !!, so this relies on initHandler having run whenever a
        // handler exists; with the listener cleared, later flushes report nothing.
        if (mHandler != null) {
            mHandler!!.removeCallbacks(mScanningFishedRunnable!!)
            mHandler!!.removeCallbacks(mFishedKeyPressUpRunnable!!)
        }
        mOnScanSuccessListener = null
    }

    private fun isInputDeviceExist(deviceName: String?): Boolean {
        val inputDeviceIds = InputDevice.getDeviceIds()
        // Checks each input device the system currently reports and returns true on the first one
        // whose name matches.
        for (i in inputDeviceIds) {
            val inputDevice = InputDevice.getDevice(i)
            if (inputDevice!!.name == deviceName) {
                return true
            }
        }
        return false
    }

    fun isScanGunEvent(event: KeyEvent): Boolean{
        // True only when the event's device name equals mDeviceName.
        return event.device.name == mDeviceName
    }

    // 是否有多个USB扫描枪
    private fun hasMutiUSB(): Boolean {
        if (m_hashMap != null){
            if (!m_hashMap!!.isEmpty()){
                return true
            }
        }
        return false
    }

    // 是否USB扫码枪
    private fun isUSBScan(productId: Int): Boolean {
        var bResult = false
        // With no settings, every device counts as a scanner while scanning is enabled; with
        // settings, only the configured product id does, and the cast fails if the stored value is
        // not an Int.
        if (m_hashMap == null || m_hashMap!!.isEmpty()) {
            bResult = m_bUseDataScan
        } else {
            // 有配置属性
            // 扫码枪
            if (m_hashMap!!.containsKey("usbxdaluProductId34")) {
                val scanProductId = m_hashMap!!["usbxdaluProductId34"] as Int
                if (productId == scanProductId) {
                    bResult = true
                }
            }
        }
        return bResult
    }

    /**
     * Type codes passed as keyType to OnScanSuccessListener.onScanSuccess.
     */
    companion object {
        /**
         * 不同数据类型
         */
        // 扫码枪扫码
        val KEY_TYPE_SCAN_DOWN = 1
        // 外接键盘数字键按下
        val KEY_TYPE_PRESS_DOWN = 2

        // 多个按键数据
        val KEY_TYPE_PRESS_UP = 4
        // 取消按键
        val KEY_TYPE_CANCEL = 5
        // 回车按键
        val KEY_TYPE_ENTER = 6
        // 输入结束所有数据接受完毕
        val KEY_TYPE_INPUT_END = 7
        // 返回按键
        val KEY_TYPE_BACK = 8
    }

}
