/*
 * Loads localized labels for the lifter status screen, then asks the serial lifter controller for
 * its drive parameters and publishes them as an ordered title-to-value map for the UI. initialize
 * starts the chain: it raises the loading flag, fetches the "bg_lifter_status" module strings,
 * stores them, and hands the same map to queryDriveInfo. Inside the controller callback, each
 * parameter's list position decides which localized title it is shown under, and floors 1 to 9
 * also seed stored default heights. The loading flag is cleared only inside that callback, on both
 * the success and the failure branch.
 */
package com.ys.background.compose.debug_lifter

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ys.background.multiLangUtils.LangUtils
import com.ys.controller.ComponentControllerBase
import com.ys.controller.SerialportLifterController
import com.ys.controller.manager.YsManager
import com.ys.service.common.YsParamsKeyValue
import com.ys.service.config.YsDataManager
import java.util.LinkedHashMap
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class LifterDebugStatusViewModel : ViewModel() {
    private val TAG = "LifterDebugStatusViewModel"

    /**
     * Looked up once when the view model is created and may be null; none of the methods here read
     * it.
     */
    val driver : ComponentControllerBase? = YsManager.getInstance().getComponentController()

    private val _isShowLoading = MutableStateFlow(false)
    val isShowLoading: StateFlow<Boolean> = _isShowLoading.asStateFlow()

    /**
     * Holds the module strings so the UI can use the same labels that were used to build the rows.
     */
    private val _cachedStringsMap = MutableStateFlow<ConcurrentHashMap<String, String>>(ConcurrentHashMap())
    val cachedStringsMap: StateFlow<ConcurrentHashMap<String, String>> = _cachedStringsMap.asStateFlow()


    /**
     * Insertion order is kept, so rows appear in parameter index order. Rows whose titles resolve
     * to the same text, such as several missing strings that all become "", share one key, and the
     * later value overwrites the earlier one.
     */
    private val _lifterMap = MutableStateFlow<LinkedHashMap<String, String>>(linkedMapOf() )
    val lifterMap: StateFlow<LinkedHashMap<String, String>> = _lifterMap.asStateFlow()

    /**
     * Each call reloads the strings and sends a new query, and the finished result replaces the
     * whole map.
     */
    fun initialize()
    {
        viewModelScope.launch {
            _isShowLoading.value = true
            val tmpLanMap = LangUtils.getModuleStrings("bg_lifter_status")
            _cachedStringsMap.value = tmpLanMap
            // The freshly loaded map is passed in directly, so the callback builds titles from
            // this exact snapshot.
            queryDriveInfo(tmpLanMap)
        }
    }

    private fun queryDriveInfo(cacheStringMap: ConcurrentHashMap<String, String>) {
        SerialportLifterController.queryDriveInfo { paramsMap ->
            val iResultCode = paramsMap["iResultCode"] as? Int ?: 1
            if (iResultCode == 0) {
                // If this entry is absent or not a list, no rows are built, but an empty map is
                // still published below.
                val paramsKVList = paramsMap["paramsKVListInt"] as? List<*>
                val tmpMap = linkedMapOf<String, String>()
                // This title template holds "%d", which is later replaced with the one-based floor
                // number.
                val item =
                    cacheStringMap.get("bg_lifter_status_title_floor_th")

                paramsKVList?.forEachIndexed { index, it ->
                    val floorValue = it as YsParamsKeyValue
                    var param2 = ""
                    // Only the list position gives a value its meaning: indices 0 to 27 map to
                    // titles and later indices are dropped.
                    when(index){
                        in 0..8->{
                            // Example: index 0 refers to floor 1. If floor 1 has no stored default
                            // yet, this value is saved; an existing default is never overwritten.
                            if ( YsDataManager.getLifterFloorHeightDefault(index + 1).isEmpty() ) {
                                YsDataManager.setLifterFloorHeightDefault(index + 1, floorValue.value)
                            }
                            // Example: with the template "Floor %d", index 2 becomes "Floor 3". If
                            // the template is missing, the key is "".
                            param2 = item?.replace("%d", (index+1).toString()) ?: ""
                            tmpMap[param2] = floorValue.value
                        }
                        9->{
                            // From index 9 on, each position has exactly one fixed title, and a
                            // missing title becomes "".
                            param2 = cacheStringMap.get("bg_lifter_status_title_floor_height") ?: ""
                            tmpMap[param2] = floorValue.value
                        }
                        10->{
                            param2 = cacheStringMap.get("bg_lifter_status_title_floor_max") ?: ""
                            tmpMap[param2] = floorValue.value
                        }
                        11->{
                            param2 = cacheStringMap.get("bg_lifter_status_title_single_timeout") ?: ""
                            tmpMap[param2] = floorValue.value
                        }
                        12->{
                            param2 = cacheStringMap.get("bg_lifter_status_title_current_min") ?: ""
                            tmpMap[param2] = floorValue.value
                        }
                        13->{
                            param2 = cacheStringMap.get("bg_lifter_status_title_current_max") ?: ""
                            tmpMap[param2] = floorValue.value
                        }
                        14->{
                            param2 = cacheStringMap.get("bg_lifter_status_title_voltage_max") ?: ""
                            tmpMap[param2] = floorValue.value
                        }
                        15->{
                            param2 = cacheStringMap.get("bg_lifter_status_title_voltage_up") ?: ""
                            tmpMap[param2] = floorValue.value
                        }
                        16->{
                            param2 = cacheStringMap.get("bg_lifter_status_title_deceleration_coefficient") ?: ""
                            tmpMap[param2] = floorValue.value
                        }
                        17->{
                            param2 = cacheStringMap.get("bg_lifter_status_title_kp") ?: ""
                            tmpMap[param2] = floorValue.value
                        }
                        18->{
                            param2 = cacheStringMap.get("bg_lifter_status_title_ki") ?: ""
                            tmpMap[param2] = floorValue.value
                        }
                        19->{
                            param2 = cacheStringMap.get("bg_lifter_status_title_kd") ?: ""
                            tmpMap[param2] = floorValue.value
                        }
                        20->{
                            param2 = cacheStringMap.get("bg_lifter_status_title_door_current_min") ?: ""
                            tmpMap[param2] = floorValue.value
                        }
                        21->{
                            param2 = cacheStringMap.get("bg_lifter_status_title_door_current_max") ?: ""
                            tmpMap[param2] = floorValue.value
                        }
                        22->{
                            param2 = cacheStringMap.get("bg_lifter_status_title_door_voltage_max") ?: ""
                            tmpMap[param2] = floorValue.value
                        }
                        23->{
                            param2 = cacheStringMap.get("bg_lifter_status_title_door_timeout") ?: ""
                            tmpMap[param2] = floorValue.value
                        }
                        24->{
                            param2 = cacheStringMap.get("bg_lifter_status_title_entrance_current_min") ?: ""
                            tmpMap[param2] = floorValue.value
                        }
                        25->{
                            param2 = cacheStringMap.get("bg_lifter_status_title_entrance_current_max") ?: ""
                            tmpMap[param2] = floorValue.value
                        }
                        26->{
                            param2 = cacheStringMap.get("bg_lifter_status_title_entrance_voltage_max") ?: ""
                            tmpMap[param2] = floorValue.value
                        }
                        27->{
                            param2 = cacheStringMap.get("bg_lifter_status_title_entrance_timeout") ?: ""
                            tmpMap[param2] = floorValue.value
                        }
                        else->{ }

                    }

                }
                // StateFlow compares by equality, so a result with the same contents as the
                // current map does not notify collectors again.
                _lifterMap.value = tmpMap
            }
            else{
                val sErrMsg = paramsMap["sErrMsg"] as? String
            }

            // Runs on both branches, so the spinner stays up only if the controller never calls
            // back.
            _isShowLoading.value = false
        }
    }

    /**
     * Exposes the log tag to callers outside the class.
     */
    fun getTAG(): String {
        return TAG
    }

}
