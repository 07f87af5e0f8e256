/*
 * Gson model of the wind object; it maps only the speed.
 */
package com.prinotia.thermometer.bean

import com.google.gson.annotations.SerializedName

data class Wind(
	@field:SerializedName("speed")
	val speed: Double
)
