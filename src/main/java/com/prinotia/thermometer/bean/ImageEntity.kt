/*
 * Serializable Gson model of one image, with its source, width and height all kept as strings.
 */
package com.prinotia.thermometer.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class ImageEntity(
	@field:SerializedName("src")
	val src: String,
	@field:SerializedName("imgwidth")
	val imgWidth: String,
	@field:SerializedName("imgheight")
	val imgHeight: String
) : Serializable
