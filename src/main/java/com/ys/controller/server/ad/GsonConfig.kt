/*
 * Shares one Gson instance, built on first access, that writes null fields and capitalizes field
 * names.
 */
package com.ys.controller.server.ad

import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder

object GsonConfig {
    val INSTANCE: Gson by lazy {
        GsonBuilder()
            .serializeNulls() // 序列化时包含null值
            .setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE) // 配置字段命名策略
            .create()
    }
}
