/*
 * Plain holder for serial-port, baud-rate, scan-type and device-type settings; it is not a Room
 * entity.
 */
package com.ys.db.entity

class ExDeviceInfo {
    var sSerialPort: String? = null
    var iBauRate: String? = null
    var scanType: String = "0"  //0:串口扫码；1-读卡器
    var msDeviceType: String = "0"//0:ys10;1:yq10;
}
