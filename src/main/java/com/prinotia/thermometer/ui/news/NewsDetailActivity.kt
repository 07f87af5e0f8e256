/*
 * Shows one web page, passed in the key_url extra, inside an AgentWeb view, and puts the page
 * title into the title text through the ReceivedTitleCallback. The back button goes back in web
 * history and closes the screen only when there is no earlier page; the finish button closes it
 * directly. Pause, resume and destroy are forwarded to the AgentWeb instance, and pause and resume
 * are also reported to MobclickAgent and JPush.
 */
package com.prinotia.thermometer.ui.news

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.KeyEvent
import android.webkit.WebView
import android.widget.LinearLayout
import cn.jpush.android.api.JPushInterface
import com.tordavia.basekit.statusbar.ImmersionBar
import com.just.agentweb.AgentWeb
import com.just.agentweb.ChromeClientCallbackManager
import com.prinotia.thermometer.R
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.activity_news_detail.*

class NewsDetailActivity :AppCompatActivity(), ChromeClientCallbackManager.ReceivedTitleCallback{

    // Assigned in onCreate; the click handlers, key handling and lifecycle callbacks all use it.
    private lateinit var mAgentWeb: AgentWeb

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_news_detail)
        ImmersionBar.with(this)
            .statusBarColor(R.color.colorPrimaryDark)
            .fitsSystemWindows(true)
            .statusBarDarkFont(false, 0.2f)
            .init()

        val url = intent.getStringExtra("key_url")

        mAgentWeb =
            AgentWeb.with(this).setAgentWebParent(mLinearLayout, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator().defaultProgressBarColor().setReceivedTitleCallback(this)
                .interceptUnkownScheme().createAgentWeb().ready().go(url)

        btn_back.setOnClickListener {
            // back() returns false when the web view has no page to go back to, and only then is
            // the activity finished.
            if (!mAgentWeb.back()) finish()
        }
        btn_finish.setOnClickListener {
            finish()
        }
    }

    override fun onReceivedTitle(view: WebView?, title: String?) {
        tv_title.text = title
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Key events go to AgentWeb first; only keys it does not consume reach the default
        // handling.
        if (mAgentWeb.handleKeyEvent(keyCode, event)) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onPause() {
        mAgentWeb.webLifeCycle.onPause()
        MobclickAgent.onPause(this)
        JPushInterface.onPause(this)
        super.onPause()
    }

    override fun onResume() {
        mAgentWeb.webLifeCycle.onResume()
        MobclickAgent.onResume(this)
        JPushInterface.onResume(this)
        super.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
        mAgentWeb.webLifeCycle.onDestroy()
        ImmersionBar.with(this).destroy()
    }
}
