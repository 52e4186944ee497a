package com.ys.service.config

import com.google.gson.reflect.TypeToken

// Gson type token used to deserialize the slot fault list.
class YsDataManagerSlotFaultListType internal constructor() : TypeToken<ArrayList<Int>>()
