/*
 * Settings screen with a temperature unit choice stored as a boolean, a push on/off switch stored
 * through a delegated preference, an about link, and ads. initData runs once from onCreate to
 * restore state and attach listeners. loadAd runs on every onResume, so the native ad view is
 * filled again each time the screen returns. An interstitial is loaded, and showing it is
 * requested, during initData.
 */
package com.prinotia.thermometer.ui

import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.widget.Button
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import cn.jpush.android.api.JPushInterface
import com.ixdetro.adsdk.JAdSDK
import com.ixdetro.adsdk.ads.listener.OnInterstitialListener
import com.ixdetro.adsdk.ui.ShapeImageView
import com.bumptech.glide.Glide
import com.tordavia.basekit.statusbar.ImmersionBar
import com.tordavia.basekit.utils.AppUtils
import com.tordavia.basekit.utils.SPUtils
import com.google.android.gms.ads.InterstitialAd
import com.prinotia.thermometer.R
import com.prinotia.thermometer.extension.Preference
import com.prinotia.thermometer.utils.JPushUtil
import com.prinotia.thermometer.widget.SwitchButton
import com.umeng.analytics.MobclickAgent

class SetActivity : AppCompatActivity(), RadioGroup.OnCheckedChangeListener {

    private var mInterstitialAd: InterstitialAd? = null

    /**
     * Backed by the Preference delegate under "key_is_push_on" with a default of true; assigning
     * it writes through the delegate.
     */
    private var isPushOn by Preference(this, "key_is_push_on", true)


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_set)
        ImmersionBar.with(this).statusBarColor(R.color.colorPrimaryDark).fitsSystemWindows(true).statusBarDarkFont(false, 0.2f).init()
        initData()
    }


    fun loadAd() {
        val nativeAd = JAdSDK.get().nativeHandler()
                .loadAdStream(this)
        // When loadAdStream returns null, the ad container keeps the visibility it had in the
        // layout.
        if (nativeAd != null) {
            findViewById<RelativeLayout>(R.id.native_ad_set).visibility = View.VISIBLE
            Glide.with(this).load(nativeAd.appLogo).into(findViewById<ShapeImageView>(R.id.native_ad_iv))
            // Only app ads relabel the action button; other ads keep the layout's default text.
            if (nativeAd.isApp) {
                findViewById<Button>(R.id.native_ad_action).text = "下载"
            }
            findViewById<TextView>(R.id.native_ad_title).text = nativeAd.appTitle
            findViewById<TextView>(R.id.native_ad_content).text = nativeAd.appDesc
            // handleShow receives the container only after it is filled, and clicks anywhere on
            // the container are forwarded to handleClick.
            nativeAd.handleShow(findViewById<RelativeLayout>(R.id.native_ad_set))
            findViewById<RelativeLayout>(R.id.native_ad_set).setOnClickListener { nativeAd.handleClick(findViewById<RelativeLayout>(R.id.native_ad_set)) }
        }
    }

    fun initData() {
        findViewById<TextView>(R.id.btn_back).setOnClickListener { this.finish() }
        // The listener is attached before check() runs, so restoring the saved unit also fires
        // onCheckedChanged, which rewrites the value just read.
        findViewById<RadioGroup>(R.id.rg_temp_unit).setOnCheckedChangeListener(this)
        // A missing "KEY_UNIT_C" means Celsius: true selects rb_c and false selects rb_f.
        if (SPUtils.getBoolean("KEY_UNIT_C", true)) {
            findViewById<RadioGroup>(R.id.rg_temp_unit).check(R.id.rb_c)
        } else {
            findViewById<RadioGroup>(R.id.rg_temp_unit).check(R.id.rb_f)
        }
        findViewById<RelativeLayout>(R.id.rl_about).setOnClickListener { startActivity(Intent(this, AboutActivity::class.java)) }

        // All callbacks are empty, so load success or failure has no effect on this screen.
        JAdSDK.get().interHandler().loadInterstitialAd(object : OnInterstitialListener {
            override fun onAdLoaded() {

            }

            override fun onAdFail(errorCode: Int, errorMsg: String) {

            }

            override fun onAdClose() {

            }

            override fun onAdClick() {

            }

            override fun onAdNotReady() {

            }
        })
        // Showing is requested straight after the load call, without waiting for onAdLoaded.
        JAdSDK.get().interHandler().showInterstitialAd(false)

        // The switch state is set before its listener is attached, so restoring it does not re-run
        // the push calls.
        findViewById<SwitchButton>(R.id.switchButton).isChecked = isPushOn
        findViewById<SwitchButton>(R.id.switchButton).setOnCheckedChangeListener {
            // The preference is written before the push calls, so the stored value follows the
            // switch even if a push call throws.
            isPushOn = it
            if (it) {//开启
                val tagSet = HashSet<String>()
                // 不同版本发送通知
                tagSet.add(AppUtils.getVersionName(this))
                // The tag set holds only the current version name; for example, version "1.2.0"
                // gives the set {"1.2.0"}.
                JPushInterface.setTags(this, JPushUtil.getSequence(), tagSet)
                JPushInterface.resumePush(this)
            } else {//关闭
                JPushInterface.clearAllNotifications(this)
                // An empty set clears the tags before push is stopped.
                JPushInterface.setTags(this, JPushUtil.getSequence(), HashSet())
                JPushInterface.stopPush(this)
            }
        }
    }

    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        when (checkedId) {
            // Any other checked id leaves the stored unit unchanged.
            R.id.rb_c -> SPUtils.putBoolean("KEY_UNIT_C", true)
            R.id.rb_f -> SPUtils.putBoolean("KEY_UNIT_C", false)
        }
    }


    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
        JPushInterface.onResume(this)
        // Reloaded on every resume, so returning from the about screen fills the native ad again.
        loadAd()
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
        JPushInterface.onPause(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        ImmersionBar.with(this).destroy()
    }

}
