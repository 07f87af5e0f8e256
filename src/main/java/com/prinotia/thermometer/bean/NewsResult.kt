package com.prinotia.thermometer.bean

import com.google.gson.annotations.SerializedName

/**
 * stat is "1" when data holds entries.
 */
data class NewsResult(
	@field:SerializedName("stat")
	val stat: String,
	@field:SerializedName("data")
	val data: List<NewsEntity>
)
