/*
 * Captures the List<PayConfig> generic type through a TypeToken subclass, so Gson can deserialize
 * JSON arrays into it.
 */
package com.ys.controller

import com.google.gson.reflect.TypeToken
import com.ys.service.config.PayConfig

class PayConfigListToken : TypeToken<List<PayConfig>>()
