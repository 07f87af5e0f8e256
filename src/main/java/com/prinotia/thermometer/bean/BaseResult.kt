/*
 * Gson model of the remote key-value reply, with code, untyped msg and ServerKV payload.
 */
package com.prinotia.thermometer.bean

import com.google.gson.annotations.SerializedName

data class BaseResult(
	@field:SerializedName("msg")
	val msg: Any,
	@field:SerializedName("res")
	val res: ServerKV,
	@field:SerializedName("code")
	val code: Int)
