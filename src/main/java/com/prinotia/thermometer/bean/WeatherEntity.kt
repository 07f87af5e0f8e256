package com.prinotia.thermometer.bean

import com.google.gson.annotations.SerializedName

/**
 * The current-weather answer of /data/2.5/weather; main.temp is in kelvin.
 */
data class WeatherEntity(
	@field:SerializedName("coord")
	val coord: Coord,
	@field:SerializedName("weather")
	val weather: List<Weather>,
	@field:SerializedName("main")
	val main: Main,
	@field:SerializedName("wind")
	val wind: Wind,
	@field:SerializedName("clouds")
	val clouds: Clouds,
	@field:SerializedName("name")
	val name: String
)
