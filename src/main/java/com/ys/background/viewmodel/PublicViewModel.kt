package com.ys.background.viewmodel

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableIntStateOf
import androidx.lifecycle.ViewModel
import com.ys.service.config.CabinetInfo
import com.ys.service.config.YsDataStore

/**
 * Process-wide state shared by the back-office view models. Holds the driver type of the machine,
 * read from the stored cabinet/board configuration ("CabBoardInfo@jsa"); -1 when none is stored.
 * driverType may be changed by the serial-port settings screen; mainDriverType is the type of the
 * first board of the main cabinet (cabIndex 0, else the first cabinet).
 */
class PublicViewModel : ViewModel() {

    val driverType: MutableIntState = mutableIntStateOf(readMainDriverType())

    /**
     * Copied from driverType once, at construction. Later edits to driverType never reach it.
     */
    val mainDriverType: MutableIntState = mutableIntStateOf(driverType.intValue)

    /**
     * Re-reads the stored cabinet configuration into both driver types.
     */
    fun refreshDriverType() {
        val type = readMainDriverType()
        // Overwrites any driver type the serial-port screen set but did not store.
        driverType.intValue = type
        mainDriverType.intValue = type
    }

    private fun readMainDriverType(): Int {
        // When nothing is stored, a list of one default CabinetInfo is read instead.
        val cabinets = YsDataStore.getData("CabBoardInfo@jsa", listOf(CabinetInfo()))
        // A cabinet with cabIndex 0 wins over list order; otherwise the first entry is used.
        val main = cabinets.firstOrNull { it.cabIndex == 0 } ?: cabinets.firstOrNull()
        return main?.boardList?.firstOrNull()?.driverType ?: -1
    }

    private object SingletonHolder {
        val holder = PublicViewModel()
    }

    companion object {
        val instance: PublicViewModel = SingletonHolder.holder
        @JvmName("getInstanceFn") fun getInstance() = instance
    }
}
