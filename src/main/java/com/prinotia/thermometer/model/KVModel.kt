/*
 * Fetches a key-value config from the server, stores one boolean from it in shared preferences,
 * and later uses that stored flag to decide whether an ad is requested. getServiceKV only writes
 * the flag. showAD only reads it, and the read happens 8 seconds after the call, so a response
 * that arrives within that wait still counts. release disposes the pending timer and calls
 * cancelAll on the shared Retrofit helper, which is where getServiceKV registers its request.
 */
package com.prinotia.thermometer.model

import android.content.Context
import android.text.TextUtils
import com.tordavia.basekit.ADKit
import com.tordavia.basekit.utils.AppUtils
import com.tordavia.basekit.utils.LogUtils
import com.tordavia.basekit.utils.SPUtils
import com.tordavia.nethelper.DefaultScheduler
import com.tordavia.nethelper.MD5Utils
import com.tordavia.nethelper.RetrofitHelper
import com.prinotia.thermometer.api.IApiService
import com.prinotia.thermometer.bean.BaseResult
import com.prinotia.thermometer.extension.appid
import com.prinotia.thermometer.extension.appver
import com.prinotia.thermometer.extension.appvercode
import com.prinotia.thermometer.extension.lan
import com.prinotia.thermometer.extension.os
import com.prinotia.thermometer.ui.main.AbsDisposableObserver
import com.prinotia.thermometer.ui.main.ExceptionReason
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit

class KVModel(private val mCtx: Context) {

    /**
     * Holds the timer subscription from showAD so that release can dispose it; each showAD call
     * overwrites it, so only the latest timer is tracked.
     */
    private var mDisposable: Disposable? = null

    fun getServiceKV() {
        val paramsMap = HashMap<String, String>()
        // appid is sent as the MD5 of the package name rather than the name itself; os and
        // language are fixed strings.
        paramsMap.appid(MD5Utils.MD5(AppUtils.getPackageName(mCtx)))
        paramsMap.appver(AppUtils.getVersionName(mCtx))
        paramsMap.appvercode(AppUtils.getVersionCode(mCtx).toString())
        paramsMap.os("android")
        paramsMap.lan("CN")
        val disposable = object : AbsDisposableObserver<BaseResult>() {
            override fun onSuccess(data: BaseResult) {
                // Only a result code of 0 updates the stored flag; any other code, or a failure,
                // leaves the previously stored value in place.
                if (data.code == 0) {
                    val res = data.res
                    // Stores true only when the field equals exactly "true" (case-sensitive);
                    // null, "TRUE" or any other value stores false.
                    SPUtils.putBoolean("key_is_inter_recommend", TextUtils.equals("true", res.posAdSortInterRecommendAndroid)
                    )
                }
            }

            override fun onFailure(e: ExceptionReason) {
                LogUtils.e("onFailure-->" + e.name)
            }
        }
        RetrofitHelper.getInstance().createService(IApiService::class.java).getServerKV(paramsMap)
                .compose(DefaultScheduler.getDefaultTransformer()).subscribe(disposable)
        // Registering the observer with the helper lets release's cancelAll dispose this request
        // as well.
        RetrofitHelper.getInstance().add(disposable)
    }

    fun isInterRecommend(): Boolean {
        // Returns false until a successful getServiceKV response has stored a value.
        return SPUtils.getBoolean("key_is_inter_recommend", false)
    }

    fun showAD(context: Context) {
        LogUtils.d("8秒后展示广告")
        // The flag is checked when the timer fires on the main thread, not when showAD is called.
        mDisposable = Observable.timer(8, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        object : Consumer<Long> {
                            @Throws(Exception::class)
                            override fun accept(aLong: Long?) {
                                if (isInterRecommend()) {
                                    ADKit.getInstance().requestChaPingAd(context.applicationContext, null)
                                } else {
                                    LogUtils.e("不展示广告")
                                }
                            }
                        }
                )
    }

    fun release() {
        mDisposable.let {
            // The null and isDisposed checks make release a no-op when showAD was never called or
            // the timer was already disposed.
            if (it != null && !it.isDisposed) {
                it.dispose()
            }
        }
        // The helper comes from getInstance, so cancelAll reaches everything registered with it,
        // which can include requests added by other callers.
        RetrofitHelper.getInstance().cancelAll()
    }
}
