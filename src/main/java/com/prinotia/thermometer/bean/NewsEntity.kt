package com.prinotia.thermometer.bean

import com.google.gson.annotations.SerializedName

/**
 * adType 1 marks an ad row; entries from the server leave it at 0.
 */
data class NewsEntity(
	@field:SerializedName("rowkey")
	val rowKey: String,
	@field:SerializedName("topic")
	val topic: String,
	@field:SerializedName("source")
	val source: String,
	@field:SerializedName("type")
	val type: String,
	@field:SerializedName("date")
	val date: String,
	@field:SerializedName("url")
	val url: String,
	@field:SerializedName("brief")
	val brief: String,
	@field:SerializedName("keywords")
	val keywords: String,
	@field:SerializedName("imglist")
	val imgList: List<ImageEntity>,
	@field:SerializedName("adtype")
	val adType: Int
)
