package com.ys.background.viewmodel

import com.google.gson.reflect.TypeToken
import com.ys.db.bean.DateSlotBean

/**
 * 自定义TypeToken类
 */
class DebugMachineDateSlotListType internal constructor() : TypeToken<List<DateSlotBean>>()
