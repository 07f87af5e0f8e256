/*
 * Shows the app's version name on an about screen with a back button. The status bar style is
 * applied in onCreate and released in onDestroy. onResume and onPause forward to the analytics and
 * push SDKs, so each visible period is reported as a matched pair of calls.
 */
package com.prinotia.thermometer.ui

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.widget.TextView
import cn.jpush.android.api.JPushInterface
import com.tordavia.basekit.statusbar.ImmersionBar
import com.tordavia.basekit.utils.AppUtils
import com.prinotia.thermometer.R
import com.umeng.analytics.MobclickAgent

class AboutActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about)

        ImmersionBar.with(this).statusBarColor(R.color.colorPrimaryDark).fitsSystemWindows(true).statusBarDarkFont(false, 0.2f).init()

        // The version name is read at runtime from the installed package.
        findViewById<TextView>(R.id.tv_version_name).text = AppUtils.getVersionName(this)
        findViewById<TextView>(R.id.btn_back).setOnClickListener { this.finish() }
    }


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

    override fun onDestroy() {
        super.onDestroy()
        ImmersionBar.with(this).destroy()
    }
}
