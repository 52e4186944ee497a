/*
 * Holds the List<ExTempControlDeviceInfo> generic type at runtime, so Gson can deserialize JSON
 * arrays into that list.
 */
package com.ys.controller

import com.google.gson.reflect.TypeToken
import com.ys.service.config.ExTempControlDeviceInfo

class ExTempControlDeviceInfoListToken : TypeToken<List<ExTempControlDeviceInfo>>()
