/*
 * Gson model of one entry in the weather array, keyed by its JSON names.
 */
package com.prinotia.thermometer.bean

import com.google.gson.annotations.SerializedName

data class Weather(
	@field:SerializedName("id")
	val id: Int,
	@field:SerializedName("main")
	val main: String,
	@field:SerializedName("description")
	val description: String,
	@field:SerializedName("icon")
	val icon: String
)
