/*
 * Singleton that passes USB key input, such as scanner data, from Android KeyEvents to an
 * IListener. analysisKeyEvent hands each event to UsbKeyEventHelper. The helper calls back into
 * ScanSuccessListener, which maps the key type to a numeric code. sendReceiveDataToControl then
 * wraps that code in a map and sends it. init must run first: until then the helper is null, so
 * the config setters do nothing and analysisKeyEvent returns false.
 */
package com.ys.driver.peripheral.usb

import android.view.KeyEvent
import com.ys.driver.peripheral.usb.UsbKeyEventHelper.Companion.KEY_TYPE_BACK
import com.ys.driver.peripheral.usb.UsbKeyEventHelper.Companion.KEY_TYPE_CANCEL
import com.ys.driver.peripheral.usb.UsbKeyEventHelper.Companion.KEY_TYPE_ENTER
import com.ys.driver.peripheral.usb.UsbKeyEventHelper.Companion.KEY_TYPE_INPUT_END
import com.ys.driver.peripheral.usb.UsbKeyEventHelper.Companion.KEY_TYPE_PRESS_DOWN
import com.ys.driver.peripheral.usb.UsbKeyEventHelper.Companion.KEY_TYPE_PRESS_UP
import com.ys.driver.peripheral.usb.UsbKeyEventHelper.OnScanSuccessListener
import com.ys.service.IListener

class YsUsbReadManager {
    private val TAG = YsUsbReadManager::class.java.simpleName
    private var m_listener: IListener? = null

    companion object {
        fun getInstance(): YsUsbReadManager {
            return Helper.instance
        }
    }

    /**
     * The nested object creates the instance once, on the first getInstance call, through JVM
     * class initialization.
     */
    private object Helper {
        val instance = YsUsbReadManager()
    }

    private var mUsbKeyEventHelper:UsbKeyEventHelper? = null
    private var mScanSuccessListener: ScanSuccessListener? = null

    /**
     * Calling init again replaces the helper and listener, so settings from earlier setReadConfig
     * or setOneKeyData calls do not carry over.
     */
    fun init(listener: IListener){
        m_listener = listener
        mScanSuccessListener = ScanSuccessListener()
        mUsbKeyEventHelper = UsbKeyEventHelper()
        mUsbKeyEventHelper?.initHandler(mScanSuccessListener)
    }


    /**
     * 设置条码枪USB配置
     * @param useScanData
     * @param slotLengthCount
     */
    fun setReadConfig(useScanData: Boolean, slotLengthCount: Int, usbPdtIdMap: HashMap<String, Any>?){
        var mSlotLengthCount = slotLengthCount;
        // Counts below 2 are raised to 2; for example, 0 or 1 become 2, while 5 is passed through
        // unchanged.
        if(mSlotLengthCount < 2){
            mSlotLengthCount = 2
        }
        mUsbKeyEventHelper?.setSlotLengthCount(mSlotLengthCount);
        mUsbKeyEventHelper?.setUseScanData(useScanData,usbPdtIdMap);
    }

    fun setOneKeyData(oneKeyData: Boolean){
        mUsbKeyEventHelper?.setOneKeyData(oneKeyData);
    }

    private inner class ScanSuccessListener : OnScanSuccessListener{
        /**
         * isScanCode is checked first, so scanned data is always sent as code 10 whatever keyType
         * is. Otherwise press-down maps to 10, input end to 4, cancel to 2, enter to 1 and back to
         * 3. Press-up and any other type send nothing.
         */
        override fun onScanSuccess(isScanCode: Boolean, keyType: Int, barcode: String?) {
            if (isScanCode) {
                sendReceiveDataToControl(10, barcode);
                return;
            }
            if (KEY_TYPE_PRESS_DOWN == keyType) {
                sendReceiveDataToControl(10, barcode);
                return;
            }
            if (KEY_TYPE_INPUT_END == keyType) {
                sendReceiveDataToControl(4, barcode);
                return;
            }
            if (KEY_TYPE_CANCEL == keyType) {
                sendReceiveDataToControl(2, barcode);
                return;
            }
            if (KEY_TYPE_ENTER == keyType) {
                sendReceiveDataToControl(1, barcode);
                return;
            }
            if (KEY_TYPE_PRESS_UP == keyType) {
                return;
            }
            if (KEY_TYPE_BACK == keyType) {
                sendReceiveDataToControl(3, barcode);
                return;
            }
        }
    }

    private fun sendReceiveDataToControl(keyEventType: Int, data: String?){
        val mapData = LinkedHashMap<String, Any>()
        // Every message carries iMsgType 81. A null barcode is sent as an empty sKeyValues.
        // Nothing is sent when no listener has been set.
        mapData["iMsgType"] = 81
        mapData["iKeyType"] = keyEventType
        mapData["sKeyValues"] = data ?: ""
        m_listener?.sendMessage(mapData)
    }

    fun analysisKeyEvent(event: KeyEvent): Boolean {
        var isPressDown = false
        if(mUsbKeyEventHelper != null){
            isPressDown = mUsbKeyEventHelper!!.analysisKeyEvent(event)
        }
        return isPressDown
    }
}
