/*
 * Drives the main screen. When a view attaches, the presenter builds a MainModel from the view's
 * activity, registers the location listener and requests location permissions. Once permission is
 * granted, the first fix triggers a weather request, and its result or failure is sent back to the
 * view. Location updates stop after the first success, failure or denial. Detaching unregisters
 * the listener and clears the model and activity, so later calls to startLocation or
 * getWeatherCustom reach no model.
 */
package com.prinotia.thermometer.ui.main

import android.Manifest
import android.app.Activity
import android.util.Log

import com.tordavia.basekit.mvp.presenter.MvpPresenter
import com.tordavia.basekit.utils.NetUtils
import com.tordavia.basekit.PermissionKit
import com.tordavia.basekit.permisson.RequestListener
import com.tordavia.basekit.permisson.RequestOptions
import com.baidu.location.BDLocation
import com.prinotia.thermometer.R
import com.prinotia.thermometer.bean.WeatherEntity
import com.prinotia.thermometer.extension.ifNotNull
import com.prinotia.thermometer.ui.listener.ILocationListener
import com.prinotia.thermometer.ui.listener.IWeatherListener

class MainPresenter : MvpPresenter<MainView>() {

    private var mModel: MainModel? = null
    private var activity: Activity? = null

    override fun onAttachMvpView(mView: MainView?) {
        super.onAttachMvpView(mView)
        // If the view's ctx is null, no model is created, and the safe call below skips
        // registration.
        activity = mvpView?.ctx
        activity?.apply { mModel = MainModel(this) }
        mModel?.registerLocation()
        startLocation()
    }

    override fun onDetachMvpView() {
        super.onDetachMvpView()
        mModel?.unregisterLocation()
        mModel = null
        activity = null
    }

    fun startLocation(){
        ifNotNull(activity,mModel){
            ctx,model->
            PermissionKit.getInstance(ctx).request(
                    RequestOptions.Builder()
                            .setDeniedMessage(ctx.resources.getString(R.string.permission_msg))
                            .setPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,Manifest.permission.ACCESS_FINE_LOCATION).build(),
                    object : RequestListener {
                        override fun onGranted() {
                            model.apply {
                                this.startLocation(object :ILocationListener{
                                    override fun onLocationSuccess(location: BDLocation) {
                                        Log.i("location","onsuccess")
                                        // MainModel has already saved this fix before calling
                                        // back, so the request's getLocation reads the new
                                        // coordinates.
                                        getWeatherCustom()
                                        // Stopping after the first result means each startLocation
                                        // yields at most one weather request.
                                        model.stopLocation()
                                    }

                                    override fun onLocationFail() {
                                        Log.i("location","onfailed")
                                        mvpView?.handleError(ctx.resources
                                                .getString(R.string.toast_location_fail))
                                        model.stopLocation()
                                    }
                                })
                            }
                        }

                        // When permission is denied, no weather request is made and the view is
                        // not sent an error.
                        override fun onDenied(permissions: MutableList<String>?) {
                            Log.i("permission","ondenied")
                            model.stopLocation()
                        }
                    })

        }
    }

    fun getWeatherCustom(){
        // The offline check runs only while an activity exists; with no activity, control goes to
        // the else branch, where mModel is also null after detach.
        if(activity != null&&!NetUtils.isNetworkConnected(activity!!)){
           mvpView?.handleError(activity!!.resources.getString(R.string.toast_no_network))
        }else{
            mModel?.apply { this.getWeatherTodayByLocation(object :IWeatherListener{
                override fun onWeatherSuccess(weather: WeatherEntity) {
                    Log.i("success","onWeatherSuccess"+weather.weather)
                    mvpView?.refreshWeather(weather)
                }

                override fun onWeatherFail() {
                    // Location updates are stopped on weather failure too, before the view shows
                    // its failure alert.
                    mModel?.stopLocation()
                    mvpView?.showAlertFail()
                }

            }) }
        }
    }
}
