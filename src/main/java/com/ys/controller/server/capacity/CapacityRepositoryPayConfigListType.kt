package com.ys.controller.server.capacity

import com.google.gson.reflect.TypeToken

/**
 * Gson 类型：支付配置列表
 */
class CapacityRepositoryPayConfigListType internal constructor() :
    TypeToken<List<CapacityConfigReqBean.PayConfig>>()
