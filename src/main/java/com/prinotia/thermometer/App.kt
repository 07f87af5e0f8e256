/*
 * Sets up the libraries the whole app relies on: multidex before anything else, then the Retrofit
 * domains, crash reporting, the BaseKit image loader, the default pull-to-refresh header, JPush
 * and the JAdSDK ad loader. The domain keys registered in initRetrofitUrl are the names that
 * IApiService's Domain-Name headers refer to, so they have to match.
 */
package com.prinotia.thermometer

import android.app.Application
import android.content.Context
import android.os.Process
import android.support.multidex.MultiDex
import android.widget.ImageView
import cn.jpush.android.api.JPushInterface
import com.ixdetro.adsdk.JAdSDK
import com.ixdetro.adsdk.loader.ILoaderProxy
import com.bumptech.glide.Glide
import com.tordavia.basekit.BaseKit
import com.tordavia.basekit.utils.AppUtils
import com.tordavia.nethelper.RetrofitHelper
import com.prinotia.thermometer.loader.GlideLoader
import com.prinotia.thermometer.ui.news.ClassicsHeader
import com.prinotia.thermometer.utils.CtxUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.tencent.bugly.crashreport.CrashReport
import com.tencent.bugly.crashreport.CrashReport.UserStrategy

class App : Application() {

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        // Runs in attachBaseContext so that the secondary dex files are loaded before onCreate
        // touches any class stored in them.
        MultiDex.install(this)
    }

    override fun onCreate() {
        super.onCreate()
        initRetrofitUrl()
        initBugly()
        initBaseKit()
        // Any SmartRefreshLayout that sets no header of its own gets a ClassicsHeader.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator { context, _ -> ClassicsHeader(context) }
        //配置极光推送
        JPushInterface.setDebugMode(false)
        JPushInterface.init(this)

        //京准ad相关
        JAdSDK.get()
                .setDebugMode(false)
                .setLoader(object : ILoaderProxy {
                    // A null ImageView is skipped, and Glide is bound to the view's own context.
                    override fun loadImage(imageView: ImageView?, path: String?) {
                        imageView?.let {
                            Glide.with(imageView.context).load(path).into(imageView)
                        }
                    }
                })
                .build(this)
    }

    /**
     * Registers three base domains, default, serverkv and news, each under the key its endpoints
     * name.
     */
    private fun initRetrofitUrl() {
        RetrofitHelper.getBuilder()
                .setBaseUrl("http://service.kv.example/")
                .setDebugMode(false)
                .putDomain("default", "http://api.openweathermap.org/")
                .putDomain("serverkv", "http://service.kv.example/")
                .putDomain("news", "http://news.example/")
                .build()
    }

    private fun initBaseKit() {
        BaseKit.getBuilder(this).setImageLoader(GlideLoader())
                .debugMode(false)
                .build()
    }

    /**
     * Crash reports are uploaded only from the main process, and 10000 ms after startup.
     */
    private fun initBugly() {
        val processName = CtxUtils.getProcessName(Process.myPid())
        // 设置是否为上报进程
        val strategy = UserStrategy(applicationContext)
        // The package's own process, or a process whose name cannot be read, gives true, while a
        // "package:push" process gives false.
        strategy.setUploadProcess(processName == null || processName == packageName)
        strategy.appChannel = AppUtils.getChannel(applicationContext) //设置渠道
        strategy.appReportDelay = 10000 //10s
        //bugly
        CrashReport.initCrashReport(applicationContext, "BUGLY_APP_ID", false, strategy)
    }


}
