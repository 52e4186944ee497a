/*
 * One ad material's local path, duration, type and sort value, read from capitalized JSON keys.
 */
package com.ys.controller.server.ad

import com.google.gson.annotations.SerializedName

data class CurrentMaterial(
    @SerializedName("LocalPath") val localPath: String,
    @SerializedName("Duration") val duration: Int,
    @SerializedName("Type") val type: Int,
    @SerializedName("Sort") val sort: Int
)
