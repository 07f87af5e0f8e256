/*
 * Connects a location service and a weather request for the main screen. Location fixes reach
 * mListener, which saves the coordinates to shared preferences and then passes the result to the
 * ILocationListener given to startLocation. getWeatherTodayByLocation reads those saved
 * coordinates back through getLocation, builds the query map and subscribes one held observer to
 * the Retrofit call. registerLocation attaches mListener to the service, and unregisterLocation
 * detaches it and cancels any pending weather request.
 */
package com.prinotia.thermometer.ui.main

import android.content.Context
import android.util.Log

import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.tordavia.basekit.utils.LogUtils
import com.tordavia.basekit.utils.SPUtils
import com.tordavia.nethelper.DefaultScheduler
import com.tordavia.nethelper.RetrofitHelper
import com.prinotia.thermometer.api.IApiService
import com.prinotia.thermometer.bean.WeatherEntity
import com.prinotia.thermometer.extension.appid
import com.prinotia.thermometer.extension.lang
import com.prinotia.thermometer.extension.lat
import com.prinotia.thermometer.extension.lon
import com.prinotia.thermometer.server.LocationService
import com.prinotia.thermometer.ui.listener.ILocationListener
import com.prinotia.thermometer.ui.listener.IWeatherListener

import io.reactivex.observers.DisposableObserver

class MainModel(ctx: Context) {
    private val mContext = ctx
    private val mLocationService = LocationService(ctx.applicationContext)
    /**
     * Only startLocation sets this, so a callback that reaches mListener before startLocation has
     * run throws UninitializedPropertyAccessException.
     */
    private lateinit var mILocationListener: ILocationListener
    // Fallback coordinates used until a location has been stored
    private var latitude:String="39.92889"
    private var longitude:String="116.38833"

    fun startLocation(listener: ILocationListener){
        this.mILocationListener = listener
        mLocationService.start()
    }

    fun stopLocation(){
        mLocationService.stop()
    }

    fun registerLocation(){
        mLocationService.registerListener(mListener)
        // The listener is attached first, and then the service is given its own default client
        // options.
        mLocationService.setLocationOption(mLocationService.defaultLocationClientOption)
    }

    fun unregisterLocation(){
        mLocationService.unregisterListener(mListener)
        cancel()
    }

    /**
     * Coordinates come from getLocation, which gives the last saved fix or the fallback values;
     * each of its four calls here reads preferences again.
     */
    fun getWeatherTodayByLocation(iWeatherListener: IWeatherListener) {
        val map = HashMap<String, String>()
        map.appid("YOUR_WEATHER_APP_ID")
        map.lat(getLocation()[0])
        map.lon(getLocation()[1])
        map.lang("zh_cn")
        LogUtils.d("getWeather--->latitude${getLocation()[0]},longitude${getLocation()[1]}")
        // Only the latest observer is kept; a second call cancels the earlier request first, so
        // cancel always reaches the one in flight.
        cancel()
        mDisposableObserver = object : AbsDisposableObserver<WeatherEntity>() {
            override fun onSuccess(result: WeatherEntity) {
                iWeatherListener.onWeatherSuccess(result)
            }

            override fun onFailure(e: ExceptionReason) {
                iWeatherListener.onWeatherFail()
            }
        }
        RetrofitHelper.getInstance().createService(IApiService::class.java).getWeather(map)
                .compose(DefaultScheduler.getDefaultTransformer())
                .subscribe(mDisposableObserver!!)
        // The same observer reference is also given to RetrofitHelper so that cancel can later
        // cancel it by that reference.
        RetrofitHelper.getInstance().add(mDisposableObserver)
    }

    private val mListener = object : BDAbstractLocationListener() {

        override fun onReceiveLocation(location: BDLocation?) {
            // A null location or TypeServerError counts as a failure; any other locType is treated
            // as a usable fix.
            if (null != location && location.locType != BDLocation.TypeServerError) {
                Log.i("onReceiveLocation",location.latitude.toString()+location.longitude.toString())
                // Values are stored as strings, so getLocation can return them directly as query
                // parameters; for example, 39.92889 is read back as "39.92889".
                SPUtils.putString("key_last_latitude",location.latitude.toString())
                SPUtils.putString("key_last_longitude",location.longitude.toString())
                mILocationListener.onLocationSuccess(location)
            } else {
                mILocationListener.onLocationFail()
            }

        }
    }

    /**
     * Each saved value is read with the current field as its default and then written back to the
     * field, so once a fix is saved it replaces the fallback; index 0 is latitude and index 1 is
     * longitude.
     */
    fun getLocation(): Array<String> {
        latitude = SPUtils.getString("key_last_latitude",latitude)
        longitude = SPUtils.getString("key_last_longitude",longitude)
        return arrayOf(latitude, longitude)
    }

    /**
     * Does nothing until the first weather request has created an observer.
     */
    fun cancel(){
        if(mDisposableObserver!=null){
            RetrofitHelper.getInstance().cancelByDisposable(mDisposableObserver)
        }
    }
    /**
     * Null until the first getWeatherTodayByLocation call; after that it holds the latest observer
     * and is never set back to null.
     */
    private var mDisposableObserver: DisposableObserver<WeatherEntity>? = null
}
