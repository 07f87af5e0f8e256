/*
 * Callback for a weather request: success passes the WeatherEntity, and failure carries no
 * details.
 */
package com.prinotia.thermometer.ui.listener

import com.prinotia.thermometer.bean.WeatherEntity

interface IWeatherListener {

    fun onWeatherSuccess(weather: WeatherEntity)

    fun onWeatherFail()

}
