/*
 * Subclassing TypeToken keeps the full List<CabinetInfo> type at runtime, so Gson can parse JSON
 * arrays into it.
 */
package com.ys.controller

import com.google.gson.reflect.TypeToken
import com.ys.service.config.CabinetInfo

class CabinetInfoListToken : TypeToken<List<CabinetInfo>>()
