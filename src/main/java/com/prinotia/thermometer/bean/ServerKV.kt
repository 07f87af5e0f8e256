/*
 * Holds a set of server-supplied settings that Gson fills from JSON, mapping each snake_case key
 * to a camelCase property through @SerializedName.
 */
package com.prinotia.thermometer.bean

import com.google.gson.annotations.SerializedName

/**
 * Every value is typed String, including ones whose keys suggest numbers, times or on/off flags,
 * so callers must parse them. Gson can build this class without running the Kotlin constructor, so
 * a key absent from the JSON may leave its property null at runtime despite the non-null type. As
 * a data class it gets generated equals, hashCode and copy. The two android-suffixed fields are
 * var, so they alone can be reassigned after parsing.
 */
data class ServerKV(
    @SerializedName("rate_style_custom")
    val rateStyleCustom: String,
    @SerializedName("pos_ad_interrecommend")
    val posAdInterRecommend: String,
    @SerializedName("app_name")
    val appName: String,
    @SerializedName("show_news")
    val showNews: String,
    @SerializedName("pos_ad_native")
    val posAdNative: String,
    @SerializedName("rate_cancel_text")
    val rateCancelText: String,
    @SerializedName("pos_ad_sort_splash")
    val posAdSortSplash: String,
    @SerializedName("rate_sub_title")
    val rateSubTitle: String,
    @SerializedName("a_taolu_enable")
    val aTaoLuEnable: String,
    @SerializedName("pos_interrecommend_day_times")
    val posInterRecommendDayTimes: String,
    @SerializedName("rate_main_title")
    val rateMainTitle: String,
    @SerializedName("rate_max_shows_per_life")
    val rateMaxShowsPerLife: String,
    @SerializedName("rate_limit_time")
    val rateLimitTime: String,
    @SerializedName("pos_ad_sort")
    val posAdSort: String,
    @SerializedName("pos_ad_interstitial_duration")
    val posAdInterstitialDuration: String,
    @SerializedName("pos_ad_appkey")
    val posAdAppKey: String,
    @SerializedName("rate_confirm_text")
    val rateConfirmText: String,
    @SerializedName("enable_rate")
    val enableRate: String,
    @SerializedName("pos_ad_interstitial")
    val posAdInterstitial: String,
    @SerializedName("pos_ad_interstitial_enable")
    val posAdInterstitialEnable: String,
    @SerializedName("pos_ad_sort_interrecommend")
    val posAdSortInterRecommend: String,
    @SerializedName("pos_ad_splash")
    val posAdSplash: String,
    @SerializedName("pos_ad_sort_interstitial")
    val posAdSortInterstitial: String,
    @SerializedName("rate_interval")
    val rateInterval: String,
    @SerializedName("rate_targeturl")
    val rateTargetUrl: String,
    @SerializedName("pos_ad_sort_interrecommend_android")
    var posAdSortInterRecommendAndroid: String,
    @SerializedName("enable_rate_android")
    var enableRateAndroid: String,
)
