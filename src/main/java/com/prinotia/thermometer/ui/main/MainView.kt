/*
 * Contract the presenter uses to reach the screen: its activity, error messages, a failure alert
 * and weather refresh.
 */
package com.prinotia.thermometer.ui.main

import android.app.Activity

import com.tordavia.basekit.mvp.view.MvpView
import com.prinotia.thermometer.bean.WeatherEntity

interface MainView:MvpView {
    val ctx: Activity?
    fun handleError(msg:String)
    fun showAlertFail()
    fun refreshWeather(weather: WeatherEntity)
}
