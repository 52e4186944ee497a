/*
 * Keeps List<InitWholeExcelTool.ImageData> as a runtime generic type, so Gson can turn JSON arrays
 * into ImageData elements.
 */
package com.ys.controller

import com.google.gson.reflect.TypeToken

class ImageDataListToken : TypeToken<List<InitWholeExcelTool.ImageData>>() {}
