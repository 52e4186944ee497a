/*
 * Records List<DateSlotBean> for Gson through an anonymous-style TypeToken subclass.
 */
package com.ys.background.viewmodel

import com.google.gson.reflect.TypeToken
import com.ys.db.bean.DateSlotBean

class TemperatureHeatInitGlassHeatTime1Type internal constructor() : TypeToken<List<DateSlotBean>>()
