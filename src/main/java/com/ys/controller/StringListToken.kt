/*
 * Captures the concrete ArrayList<String> type, so Gson can build an ArrayList of strings from a
 * JSON array.
 */
package com.ys.controller

import com.google.gson.reflect.TypeToken

import java.util.ArrayList

class StringListToken : TypeToken<ArrayList<String>>()
