/*
 * Gson model holding the weather response's single cloud value as a Double.
 */
package com.prinotia.thermometer.bean

import com.google.gson.annotations.SerializedName

data class Clouds(
	@field:SerializedName("all")
	val all: Double
)
