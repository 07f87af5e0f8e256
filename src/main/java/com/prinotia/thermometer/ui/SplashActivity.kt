/*
 * Acts as the launch screen. It first syncs push registration with a stored preference, then asks
 * for phone-state, location and storage permissions, and only then decides when to leave. A grant
 * loads a splash ad into the splash frame and waits for the ad to close or for all ad sources to
 * fail, while a denial goes straight on. The grant, denial, ad-closed and all-ads-failed paths end
 * in toMain, which opens MainActivity and finishes this screen.
 */
package com.prinotia.thermometer.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.widget.FrameLayout

import cn.jpush.android.api.JPushInterface

import com.ixdetro.adsdk.JAdSDK
import com.ixdetro.adsdk.ads.listener.OnSplashListener
import com.tordavia.basekit.PermissionKit
import com.tordavia.basekit.permisson.RequestListener
import com.tordavia.basekit.permisson.RequestOptions
import com.tordavia.basekit.utils.AppUtils
import com.prinotia.thermometer.R
import com.prinotia.thermometer.extension.Preference
import com.prinotia.thermometer.ui.main.MainActivity
import com.prinotia.thermometer.utils.JPushUtil
import com.umeng.analytics.MobclickAgent

class SplashActivity : Activity() {
    /**
     * Backed by Preference under the key key_is_push_on, with true passed as the default value.
     */
    private val isPushOn by Preference(this, "key_is_push_on", true)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        if (isPushOn) {
            val tags = HashSet<String>()
            // The test tag is never added in this build
            (null as SplashActivity?)?.let {
                tags.add("test")
            }
            // The tag set holds the app's version name, so pushes can be aimed at devices running
            // one version.
            tags.add(AppUtils.getVersionName(this))
            JPushInterface.setTags(this, JPushUtil.getSequence(), tags)
            JPushInterface.resumePush(this)
        } else {
            JPushInterface.clearAllNotifications(this)
            // An empty tag set removes the version tag before push is stopped, so tag-targeted
            // pushes no longer match this device.
            JPushInterface.setTags(this, JPushUtil.getSequence(), HashSet<String>())
            JPushInterface.stopPush(this)
        }
        // The rest of startup runs inside this listener, so the screen stays up until one of its
        // callbacks reaches toMain.
        PermissionKit.getInstance(this).request(RequestOptions.Builder()
                .setPermissions("android.permission.READ_PHONE_STATE", "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION", "android.permission.WRITE_EXTERNAL_STORAGE")
                .build(), object : RequestListener {
            override fun onGranted() {
                // The splash ad is skipped only when the two channel names match
                if (TextUtils.equals("huawei", "xiaomi")) {
                    toMain()
                    return
                }
                JAdSDK.get().splashHandler().apply {
                    setOnSplashListener(object : OnSplashListener {
                        override fun onAdFailed(platform: String?, errorCode: Int, errorMsg: String?) {
                        }

                        override fun onAdWillLoad(platform: String?) {

                        }

                        override fun onAllAdFailed() {
                            toMain()
                        }

                        override fun onAdDisplay(platform: String?) {
                        }

                        override fun onAdClosed(platform: String?) {
                            toMain()
                        }

                        override fun onAdTick(platform: String?, ms: Long) {
                        }

                        override fun onAdClicked(platform: String?) {
                        }
                    })
                    // The listener is attached before loading, since onAdClosed and onAllAdFailed
                    // are the only ad callbacks that leave the screen.
                    loadSplash(this@SplashActivity, findViewById<FrameLayout>(R.id.splash_fr))
                }
            }

            override fun onDenied(permissions: MutableList<String>?) {
                toMain()
            }
        })
    }

    /**
     * Paired with onPause so Umeng and JPush both track the time this screen is in the foreground.
     */
    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
        JPushInterface.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
        JPushInterface.onPause(this)
    }

    /**
     * The isFinishing check lets a second call start MainActivity only once, for example an ad
     * close arriving after another path has already left.
     */
    fun toMain() {
        if (!isFinishing) {
            startActivity(Intent(this, MainActivity::class.java))
            finish()
        }

    }

    /**
     * Back and Home are consumed here so the splash cannot be left by key; every other key goes to
     * the default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
}
