/*
 * Gson model of the longitude and latitude pair in the weather response.
 */
package com.prinotia.thermometer.bean

import com.google.gson.annotations.SerializedName

data class Coord(

	@field:SerializedName("lon")
	val lon: Double,

	@field:SerializedName("lat")
	val lat: Double
)
