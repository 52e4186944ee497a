/*
 * Keeps one shared registry of YsSerialPort objects keyed by device path. The open methods
 * validate a config, reuse a registered port that is not open or create and register one, then
 * open it synchronously or asynchronously and return a status code. Write methods find the port by
 * path, so it must first be registered by an open or getYsSerialPort call. The getYsSerialPort
 * overloads return the stored entry or put a fresh, unopened port in its place.
 */
package com.ys.seriport

import java.io.IOException
import java.util.concurrent.ConcurrentHashMap

class YsSerialPortManager {
    private val TAG = "YsSerialPortManager"
    /**
     * Values are typed Any, so each read casts or type-checks for YsSerialPort.
     */
    private val seriPortHashMap = ConcurrentHashMap<String,Any>()
    companion object {
        val instance: YsSerialPortManager = SingletonHolder.holder
        // @JvmName stops this function clashing with the JVM getter getInstance that the instance
        // property already generates.
        @JvmName("getInstanceFn") fun getInstance() = instance
    }

    private object SingletonHolder {
        val holder = YsSerialPortManager()
    }

    public fun openForSync(path: String, baudrate: Int,  callBack: SeriportCallBack?) : Int{
        // Other settings take the config defaults: 8 data bits, 1 stop bit, parity 0, mode 0,
        // maxSize 65600.
        val seriportConfig: YsSeriPortConfig = YsSeriPortConfig(path,baudrate)
        seriportConfig.path = path
        seriportConfig.baudRate = baudrate
        return openForSync(seriportConfig,  callBack)
    }

    //打开同步串口通讯，返回值：1，串口已经被打开，0：串口打开成功，-1，传递参数检查失败，3，串口打开失败
    public fun openForSync(config: YsSeriPortConfig,  callBack: SeriportCallBack?) : Int{
        // Checked before the map is touched: an empty path or a baud rate of 0 returns -1.
        if (config.path.length == 0 || config.baudRate <= 0) {
            return -1
        }

        lateinit var serialPort:YsSerialPort
        // A registered but closed port is reused with its own stored config, so settings passed
        // now for the same path are ignored.
        if (seriPortHashMap.containsKey(config.path)) {
            val ysSerialPort = seriPortHashMap[config.path] as YsSerialPort?
            if (ysSerialPort == null) {
                return -1
            } else if (ysSerialPort.isOpened()) {
                return 1
            } else {
                serialPort = ysSerialPort
            }
        } else {
            // The caller's full config is kept, including dataBits, stopBits, parity, mode and maxSize.
            val seriportConfig: YsSeriPortConfig = config
            // Registered before opening, so it stays in the map even when the open fails and 3 is
            // returned.
            serialPort = YsSerialPort(seriportConfig)
            seriPortHashMap[seriportConfig.path] = serialPort
        }
        val openFlag = serialPort.openForSync(callBack)
        if (!openFlag) {
            return 3
        }
        return 0
    }

    //打开异步串口通讯，返回值：1，串口已经被打开，0：串口打开成功，-1，传递参数检查失败，3，串口打开失败
    @Throws(IOException::class)
    fun openForAsync(path: String, baudrate: Int,  callBack: SeriportCallBack?)  : Int{
        val seriportConfig: YsSeriPortConfig = YsSeriPortConfig(path,baudrate)
        seriportConfig.path = path
        seriportConfig.baudRate = baudrate
        return openForAsync(seriportConfig,  callBack)
    }

    //打开异步串口通讯，返回值：1，串口已经被打开，0：串口打开成功，-1，传递参数检查失败，3，串口打开失败
    @Throws(IOException::class)
    fun openForAsync(config: YsSeriPortConfig,  callBack: SeriportCallBack?) : Int {
        if (config.path.length == 0 || config.baudRate <= 0) {
            return -1
        }

        lateinit var serialPort:YsSerialPort
        // Validation and reuse follow openForSync exactly; only the open call below differs.
        if (seriPortHashMap.containsKey(config.path)) {
            val ysSerialPort = seriPortHashMap[config.path] as YsSerialPort?
            if (ysSerialPort == null) {
                return -1
            } else if (ysSerialPort.isOpened()) {
                return 1
            } else {
                serialPort = ysSerialPort
            }
        } else {
            // As in openForSync, the caller's full config is kept.
            val seriportConfig: YsSeriPortConfig = config
            serialPort = YsSerialPort(seriportConfig)
            seriPortHashMap[seriportConfig.path] = serialPort
        }
        val openFlag = serialPort.openForAsync(callBack)
        if (!openFlag) {
            return 3
        }
        return 0
    }

    /**
     * An unknown path is ignored silently; nothing reports that the commands were not sent.
     */
    fun writeYsCommands(path: String,  list:List<YsCommand>) {
        val ysSerialPort = getYsSerialPortFromMap(path)
        if (ysSerialPort != null) {
            ysSerialPort.writeYsCommands(list)
        }
    }

    fun writeYsCommands(ysSerialPort: YsSerialPort,  list:List<YsCommand>) {
            ysSerialPort.writeYsCommands(list)
    }

    fun writeData(path: String, data: ByteArray,overMills:Long = 2000) {
        // Wraps the bytes in one YsCommand; besides overMills, every field keeps its default, e.g.
        // the 5000 ms cache timeout.
        val list = listOf(YsCommand(cmdData = data, overMills = overMills))
        val ysSerialPort = getYsSerialPortFromMap(path)
        if (ysSerialPort != null) {
            ysSerialPort.writeYsCommands(list)
        }
    }


    private fun getYsSerialPortFromMap(path: String): YsSerialPort? {
        if (!seriPortHashMap.containsKey(path)) {
            return null
        }
        val any = seriPortHashMap[path]
        if (any is YsSerialPort) {
            return any
        }
        return null
    }

    fun getYsSerialPort(path: String, baudRate: Int,useNewSeriport:Boolean = false): YsSerialPort? {
        // Unless useNewSeriport is set, an existing path returns its stored entry; otherwise a
        // fresh port overwrites the entry and is not opened here.
        if (seriPortHashMap.containsKey(path) && !useNewSeriport) {
            val any = seriPortHashMap[path]
            if (any is YsSerialPort) {
                return any
            }
            return null
        } else {
            val seriportConfig: YsSeriPortConfig = YsSeriPortConfig(path,baudRate)
            val serialPort = YsSerialPort(seriportConfig)
            seriPortHashMap[path] = serialPort
            return serialPort
        }
    }

    fun getYsSerialPort(config: YsSeriPortConfig,useNewSeriport:Boolean = false): YsSerialPort? {
        if (seriPortHashMap.containsKey(config.path) && !useNewSeriport) {
            val any = seriPortHashMap[config.path]
            if (any is YsSerialPort) {
                return any
            }
            return null
        } else {
            // As in the open methods, this overload keeps the caller's full config object.
            val serialPort = YsSerialPort(config)
            seriPortHashMap[config.path] = serialPort
            return serialPort
        }
    }
}
