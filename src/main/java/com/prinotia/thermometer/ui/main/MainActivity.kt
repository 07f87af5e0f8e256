/*
 * Shows the current temperature and a feels-like value for a place supplied by the presenter. It
 * also shows a native ad and an inter-recommend ad, and links to settings and news. The presenter
 * drives the screen through refreshWeather, handleError and showAlertFail. The last weather result
 * is kept so that returning from settings redraws it in the chosen unit. On create the screen may
 * show a one-time notice on VIVO or OPPO devices, and it starts the KV fetch and ad through
 * KVModel, which is released in onDestroy.
 */
package com.prinotia.thermometer.ui.main

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.util.Log
import android.view.View
import android.view.animation.AnimationUtils

import cn.jpush.android.api.JPushInterface

import com.ixdetro.adsdk.JAdSDK
import com.ixdetro.adsdk.ads.listener.OnInterRecommendListener
import com.bumptech.glide.Glide
import com.tordavia.basekit.mvp.factory.CreatePresenter
import com.tordavia.basekit.mvp.view.MvpAppCompatActivity
import com.tordavia.basekit.router.Router
import com.tordavia.basekit.statusbar.ImmersionBar
import com.tordavia.basekit.utils.SPUtils
import com.tordavia.basekit.utils.ToastUtils
import com.prinotia.thermometer.R
import com.prinotia.thermometer.bean.WeatherEntity
import com.prinotia.thermometer.model.KVModel
import com.prinotia.thermometer.ui.SetActivity
import com.prinotia.thermometer.ui.news.NewsListActivity
import com.prinotia.thermometer.utils.ConvertUtils
import com.prinotia.thermometer.utils.CtxUtils
import com.prinotia.thermometer.utils.UmUtil
import com.umeng.analytics.MobclickAgent

import kotlinx.android.synthetic.main.activity_main.*

@CreatePresenter(MainPresenter::class)
class MainActivity : MvpAppCompatActivity<MainView, MainPresenter>(), MainView {

    // Last result passed to refreshWeather. It is null until the first one arrives and is reused
    // by onActivityResult.
    private var weather: WeatherEntity? = null
    // Lets showAlertFail keep at most one retry dialog open at a time; the dialog's dismiss
    // listener resets it.
    private var isShowing: Boolean = false
    // Holds this activity; its release call is made in onDestroy.
    private val kvModel = KVModel(this)


    override val ctx: Activity? get() = this

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        ImmersionBar.with(this).statusBarColor(R.color.colorPrimaryDark)
                .fitsSystemWindows(true)
                .statusBarDarkFont(false, 0.2f)
                .init()
        setListener()
        // The notice is skipped on the first launch, because isFirst is still true and is cleared
        // just below. From the second launch on it appears until a dismissal stores KEY_IS_ALERT
        // as false.
        val isFirst = SPUtils.getBoolean("KEY_IS_FIRST", true)
        val isAlert = SPUtils.getBoolean("KEY_IS_ALERT", true)
        if (CtxUtils.isVIVOOrOPPO() && isAlert) {
            if (!isFirst) {
                showAlert()
            }
        }
        if (isFirst) {
            SPUtils.putBoolean("KEY_IS_FIRST", false)
        }
        kvModel.getServiceKV()
        kvModel.showAD(this)

    }

    fun setListener() {
        tv_set.setOnClickListener {
            UmUtil.anaOp(this@MainActivity, "click_to_settings")
            // onActivityResult matches request code 12 to redraw the weather when settings closes.
            Router.newIntent(this@MainActivity)
                    .requestCode(12)
                    .to(SetActivity::class.java)
                    .launch()
        }
        tv_location.setOnClickListener {
            UmUtil.anaOp(this@MainActivity, "click_to_refresh")
            mvpPresenter.startLocation()
        }
        btn_news.setOnClickListener {
            UmUtil.anaOp(this@MainActivity, "click_to_news_list")
            Router.newIntent(this).to(NewsListActivity::class.java).launch()
        }
        val anim = AnimationUtils.loadAnimation(this, R.anim.news_anim)
        btn_news.animation = anim
        btn_news.startAnimation(anim)
    }

    // Called from every onResume, so both ads are requested again each time the screen returns.
    // The native block is made visible only when loadAdStream returns an ad.
    fun loadAd() {
        JAdSDK.get().nativeHandler().loadAdStream(this)?.apply {
            Log.i(javaClass.simpleName, "stream")
            native_ad_main.visibility = View.VISIBLE
            Glide.with(this@MainActivity).load(appLogo).into(native_ad_iv)
            // App-download ads get the download label; other ads keep the layout's action text.
            if (isApp) {
                native_ad_action.text = "下载"
            }
            native_ad_title.text = appTitle
            native_ad_content.text = appDesc
            handleShow(native_ad_main)
            native_ad_main.setOnClickListener { handleClick(native_ad_main) }
        }
        JAdSDK.get().rcmdHandler().loadInterRecommend(this, object : OnInterRecommendListener {
            override fun onAdLoad() {

            }

            override fun onAdFail() {

            }

            override fun onAdClicked() {

            }

            override fun onAdClosed() {

            }

            override fun onAdDisable() {

            }

        })
    }

    // weather.main.temp goes through kToC and kToF. The feels-like value comes from fToHuman using
    // the Fahrenheit temperature, humidity and wind speed, then fToC. The gauge position always
    // uses the Celsius value, while only the text follows KEY_UNIT_C. toInt truncates, so 26.9 is
    // shown as 26.
    override fun refreshWeather(weather: WeatherEntity) {
        this.weather = weather
        val unitC = SPUtils.getBoolean("KEY_UNIT_C", true)
        tv_location.text = weather.name
        val tempC = ConvertUtils.kToC(weather.main.temp)
        val tempF = ConvertUtils.kToF(weather.main.temp)
        val humanF = ConvertUtils.fToHuman(tempF, weather.main.humidity, weather.wind.speed)
        val humanC = ConvertUtils.fToC(humanF)
        clipprogress.stepToTemp(tempC)
        if (unitC) {
            clipprogress.setTemp(tempC.toInt().toString() + resources.getString(R.string.celsius))
            clipprogress.setTempHuman(String.format(resources.getString(R.string.celsius_format), humanC.toInt()))
        } else {
            clipprogress.setTemp(tempF.toInt().toString() + resources.getString(R.string.fahrenheit))
            clipprogress.setTempHuman(String.format(resources.getString(R.string.fahrenheit_format), humanF.toInt()))
        }
    }

    override fun handleError(msg: String) {
        ToastUtils.showShort(msg)
    }

    override fun showAlertFail() {
        if (isShowing) {
            return
        }
        isShowing = true
        AlertDialog.Builder(this).setTitle(resources.getString(R.string.op_title))
                .setMessage(resources.getString(R.string.toast_temp_retry))
                .setCancelable(false)
                .setPositiveButton(resources.getString(R.string.op_retry),
                        DialogInterface.OnClickListener { di, _ ->
                            di.dismiss()
                            // Dismissing first clears isShowing, so a failure from the restarted
                            // location can open a new dialog.
                            mvpPresenter.startLocation()
                        })
                .setOnDismissListener({
                    isShowing = false
                })
                .show()
    }

    // The dialog cannot be cancelled, so it closes only through OK, and that dismissal stores
    // KEY_IS_ALERT as false.
    private fun showAlert() {
        AlertDialog.Builder(this).setTitle(resources.getString(R.string.op_notice))
                .setMessage(resources.getString(R.string.permission_oppo))
                .setCancelable(false)
                .setPositiveButton(resources.getString(R.string.op_ok), AlertOkListener)
                .setOnDismissListener(AlertDismissListener)
                .show()
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
        JPushInterface.onResume(this)
        // Loading ads here refreshes them every time the activity returns to the foreground,
        // including after settings or news.
        loadAd()
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
        JPushInterface.onPause(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The gauge is stopped and kvModel is released here, so neither keeps working for a
        // destroyed activity.
        clipprogress.stop()
        ImmersionBar.with(this).destroy()
        kvModel.release()
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the settings launch uses code 12. The saved weather is redrawn so that a unit
        // change shows without a new request, and nothing happens if no weather has arrived yet.
        if (requestCode == 12) {
            if (weather != null) {
                refreshWeather(weather!!)
            }
        }
    }
}
