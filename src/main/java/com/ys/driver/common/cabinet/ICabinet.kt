package com.ys.driver.common.cabinet

import android.content.Context
import com.ys.driver.common.board.IBoard
import com.ys.driver.common.board.pay.IPayDevice
import com.ys.service.IResultListener
import com.ys.service.driver.DriverInfo
import com.ys.service.driver.IDriveParams

/**
 * 柜体接口，用于描述柜体基本功能和属性。
 */
interface ICabinet {
    /**
     * 获取温度控制模式
     */
    val tempControlMode:Int
    /**
     * 获取主控板 ID
     */
    val boardMainId:Byte

    /**
     * 柜体的唯一标识符。
     */
    val cabinetIndex: Int

    /**
     * 柜体类型
     */
    val cabinetType: Int

    /**
     * 获取目标温度。
     */
    val targetTemp: Int

    /**
     * 获取主板列表。
     */
    val boardList:List<IBoard>

    /**
     * 获取主板。
     */
    val mainBoard:IBoard?

    /**
     * 获取柜体配置。
     */
    val cabinetConfig:ICabinetConfig

    /**
     * 获取协议类型
     */
    val protoType:Int
    /**
     * 获取驱动类型
     */
    val driverType: Int

    /**
     * 初始化柜体操作。
     */
    fun init(context: Context)

    /**
     * 获取温度信息。
     * @return 返回温度信息的映射。
     */
    fun getTemp(): Map<Int, Any>

    /**
     * 获取门状态信息。
     * @return 返回门状态信息的映射。
     */
    fun getDoorStatus(): Map<Int, Any?>

    /**
     * 关闭指定的 LED 灯。
     * @param id LED 灯的标识符。
     * @param transId 关闭操作的事务 ID。
     * @return 返回操作状态信息的映射。
     */
    fun turnOffLed(id: Byte, transId: String): Map<Int, Any>

    /**
     * 关闭指定的玻璃加热器。
     * @param id 玻璃加热器的标识符。
     * @param transId 关闭操作的事务 ID。
     * @return 返回操作的结果代码。
     */
    fun turnOffGlassHeat(id: Byte, transId: String): Int

    /**
     * 开启指定的 LED 灯。
     * @param id LED 灯的标识符。
     * @param transId 开启操作的事务 ID。
     * @return 返回操作状态信息的映射。
     */
    fun turnOnLed(id: Byte, transId: String): Map<Int, Any>

    /**
     * 开启指定的玻璃加热器。
     * @param id 玻璃加热器的标识符。
     * @param transId 开启操作的事务 ID。
     * @return 返回操作的结果代码。
     */
    fun turnOnGlassHeat(id: Byte, transId: String): Int

    /**
     * 反初始化柜体。
     */
    fun deInit()

    /**
     * 导出参数。
      */
    fun exportParams(map: MutableMap<String, Any>?, listener: IResultListener?)

    /**
     * 导入参数。
     */
    fun importParams(filePath:String? = null,map: MutableMap<String, Any>?, listener: IResultListener?)

    /**
     * 获取指定主板，
     * @param boardIndex 主板序号。默认是 0 表示主板。
     */
    fun getBoard(boardIndex:Int = 0):IBoard?

    /**
     * 获取支付控制板对象。
     */
    val payDevice: IPayDevice?

    /**
     * 获取温度信息。
     * @return 返回温度信息的映射。
     */
    fun queryTemperature(transId: String): Map<Int, Any>

    /**
     * 获取门状态信息。
     * @return 返回门状态信息的映射。
     */
    fun queryDoorStatus(transId: String): Map<Int, Any>

    /**
     * 获取柜体的出货信息
     */
    fun reqSlotInfo(transId: String, map: MutableMap<String, Any>?, listener: IResultListener?)

    /**
     * 获取柜体执行出货的测试操作。
     */
    fun shipTest(map: MutableMap<String, Any>, listener: IResultListener?)

    /**
     * 获取执行出货的操作
     */
    fun ship(map: MutableMap<String, Any>, listener: IResultListener?)

    /**
     * 获取影子板信息。
     */
    fun reqQueryStatus(
        transId: String,
        boardIndex:Int,
        map: MutableMap<String, Any>?,
        listener: IResultListener?
    )

    /**
     * 发送主板指令。这个主要用来与板子做原始数据交互。
     */
    fun reqAction(
        transId: String,
        boardIndex:Int,
        map: MutableMap<String, Any>?,
        listener: IResultListener?
    )

    /**
     * 执行动作
     */
    fun reqDoSomething(
        transId: String,
        boardIndex: Int,
        map: MutableMap<String, Any>,
        listener: IResultListener?
    )

    /**
     * 设置相关参数
     */
    fun set(boardIndex: Int, map: MutableMap<String, Any>): Boolean

    /**
     * 获取相关参数
     */
    fun get(boardIndex: Int, map: MutableMap<String, Any>?): Map<String, Any>

    /**
     * 获取相关参数
     */
    fun reqQueryParams(
        transId: String,
        boardIndex: Int,
        map: MutableMap<String, Any>?,
        listener: IResultListener?
    )


    /**
     * 请求设置参数
     */
    fun reqSetParams(
        transId: String,
        boardIndex: Int,
        map: MutableMap<String, Any>?,
        listener: IResultListener?
    )


    /**
     * 请求获取当前的升级状态
     */
    fun isUpgrading(boardIndex:Int = 0):Boolean

    /**
     * 请求获取柜内板参数盒驱动状态
     */
    fun getDriveParams(boardIndex:Int = 0):IDriveParams?

    /**
     * 获取柜内板的驱动信息
     */
    fun getDriverInfo(boardIndex:Int = 0):DriverInfo?

    /**
     * 请求驱动更新
     */
    fun reqDriverUpdate(transId: String, map: MutableMap<String, Any>?, listener: IResultListener?)

    /**
     * 请求驱动信息
     */
    fun reqDriverInfo(transId: String, boardIndex:Int, map: MutableMap<String, Any>?, listener: IResultListener?)


    /**
     * 请求清除故障信息
     */
    fun reqClearFaultInfo(transId: String, boardIndex:Int, map: MutableMap<String, Any>?, listener: IResultListener?)


    /**
     * 请求设置温控信息
     */
    fun reqSetTempControlInfo(transId: String, map: MutableMap<String, Any>?, listener: IResultListener?)
}
