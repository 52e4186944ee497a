/*
 * Adapts the temperature-control device interface onto a protocol logic object stored by
 * initDevice, forwarding most requests and getters to it with only map type casts. Before
 * initDevice runs, or when it was handed something other than an IProtocolLogic, forwarded calls
 * do nothing and queries fall back to -1, false or null. deInitDevice leaves both stored fields
 * set.
 */
package com.ys.driver.common.tempcontrol

import android.content.Context
import com.ys.driver.common.protocol.IProtocolLogic
import com.ys.logger.YsLog
import com.ys.service.IResultListener
import com.ys.service.TimeWeekPeriod
import com.ys.service.driver.IDriveParams
import com.ys.service.driver.ITempControlDevice

/**
 * 智能温控设备
 */
class TempControlDevice(private val isExDevice: Boolean) : ITempControlDevice {
    private val TAG = "TempControlDevice"
    private var m_context: Context? = null
    private var m_protocolLogic: IProtocolLogic? = null

    override fun initDevice(context: Context, protocolLogic: Any?) {
        YsLog.getInstance().i(TAG, "initDevice")
        this.m_context = context
        // The as? cast stores null instead of throwing when the argument is another type, which
        // turns every forwarding method into a no-op.
        this.m_protocolLogic = protocolLogic as? IProtocolLogic
    }

    override fun deInitDevice() {
        // Only logs; the stored context and logic are not cleared.
        YsLog.getInstance().i(TAG, "deInitDevice")
    }

    override fun isExDevice(): Boolean {
        return isExDevice
    }

    override fun getDeviceType(): Int {
        // -1 means no protocol logic is attached.
        return m_protocolLogic?.getDriverType() ?: -1
    }

    override fun getContext(): Context? {
        return m_context
    }

    override suspend fun loopRun(count: Int): Long {
        // Returns -1 at once without doing any loop work, whatever the count.
        return -1L
    }

    override fun importParams(id: Byte, filePath: String?, map: Map<String, Any?>?, listener: IResultListener?) {
        TODO("Not yet implemented")
    }

    override fun exportParams(id: Byte, map: Map<String, Any?>?, listener: IResultListener?) {
        TODO("Not yet implemented")
    }

    override fun reqDriverInfo(id: Byte, map: Map<String, Any?>?, listener: IResultListener?) {
        // The cast to non-null values is unchecked because of erasure, so null entries still reach
        // the logic.
        m_protocolLogic?.reqDriverInfo(id, map as Map<String, Any>?, listener)
    }

    override fun reqQueryStatus(id: Byte, map: Map<String, Any?>?, listener: IResultListener?) {
        m_protocolLogic?.reqQueryStatus(id, map as Map<String, Any>?, listener)
    }

    /**
     * Ignored; the type always comes from the protocol logic.
     */
    override fun setDeviceType(deviceType: Int) {
    }

    override fun reqSetTempControlInfo(
        id: Byte,
        map: Map<String, Any?>?,
        listener: IResultListener?
    ) {
        m_protocolLogic?.reqSetTempControlInfo(id, map as Map<String, Any>?, listener)
    }

    override fun reqSetTempControlInfo(
        id: Byte,
        tempMode: Int,
        targetTemp: Int,
        timeWeekPeriod: List<TimeWeekPeriod?>?,
        map: Map<String, Any?>?,
        listener: IResultListener?
    ) {
        // Null periods are dropped, and the map is copied into a new mutable map before the cast,
        // so the logic works on the copy rather than on the caller's map.
        m_protocolLogic?.reqSetTempControlInfo(
            id, tempMode, targetTemp, timeWeekPeriod?.filterNotNull(), map?.toMutableMap() as MutableMap<String, Any>?, listener
        )
    }

    override fun reqQueryParams(id: Byte, map: Map<String, Any?>?, listener: IResultListener?) {
        m_protocolLogic?.reqQueryParams(id, map as Map<String, Any>?, listener)
    }

    override fun reqSetParams(id: Byte, map: Map<String, Any?>?, listener: IResultListener?) {
        m_protocolLogic?.reqSetParams(id, map as Map<String, Any>?, listener)
    }

    override fun set(id: Byte, map: Map<String, Any?>?): Boolean {
        // false covers both a missing logic object and a failed set.
        return m_protocolLogic?.set(id, map) ?: false
    }

    override fun get(id: Byte, map: Map<String, Any?>?): Map<String, Any?>? {
        return m_protocolLogic?.get(id, map)
    }

    override fun reqAction(id: Byte, map: Map<String, Any?>?, listener: IResultListener?) {
        m_protocolLogic?.reqAction(id, map as Map<String, Any>?, listener)
    }

    override fun reqDriverUpdate(id: Byte, map: Map<String, Any?>?, listener: IResultListener?) {
        m_protocolLogic?.reqDriverUpdate(id, map as Map<String, Any>?, listener)
    }

    override fun reqDoSomething(id: Byte, map: Map<String, Any?>, listener: IResultListener?) {
        m_protocolLogic?.reqDoSomething(id, map as Map<String, Any>, listener)
    }

    override fun getDriveParams(): IDriveParams? {
        return m_protocolLogic?.getDriveParams()
    }

    override fun isUpgrading(): Boolean {
        // Reports false when either the logic or its upgrade object is absent.
        return m_protocolLogic?.getDriveUpgrade()?.isUpgrading() ?: false
    }
}
