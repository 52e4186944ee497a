package com.ys.controller.server.capacity

import com.google.gson.reflect.TypeToken
import com.ys.db.bean.DateSlotBean

/**
 * Gson 类型：时间段列表
 */
class CapacityRepositoryTimeSlotListJsonType internal constructor() : TypeToken<List<DateSlotBean>>()
