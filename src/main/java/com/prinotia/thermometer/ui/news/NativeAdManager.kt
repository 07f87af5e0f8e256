/*
 * Keeps a process-wide cache of at most LENGTH native ads and hands them out one at a time,
 * wrapped in NativeEntity. init builds the NativeAD loader once and asks for LENGTH ads, and the
 * listener passes each non-empty batch to mergeGdtAds. getNativeEntity reads the cache round-robin
 * through mAdIndex. mergeGdtAds uses the same counter, so surplus ads overwrite the slots due to
 * be served next.
 */
package com.prinotia.thermometer.ui.news

import android.content.Context
import com.tordavia.basekit.utils.LogUtils
import com.prinotia.thermometer.bean.NativeEntity
import com.qq.e.ads.cfg.DownAPPConfirmPolicy
import com.qq.e.ads.nativ.NativeAD
import com.qq.e.ads.nativ.NativeADDataRef
import com.qq.e.comm.util.AdError

object NativeAdManager {

    private const val TAG = "NativeAdManager"

    /**
     * Read when each NativeEntity is built, so setAutoInstall affects only entities created
     * afterwards.
     */
    private var isAutoInstallApp = true

    /**
     * Picks slot mAdIndex % LENGTH, or slot 0 when the cache is shorter than that. With 2 cached
     * ads and mAdIndex 5 the slot is 2, which is past the end, so ad 0 is returned. The counter
     * advances on every pick, including the fallback.
     */
    private fun getNativeADDataRef(): NativeADDataRef? {
        if (mNativeAds.isEmpty()) {
            LogUtils.e("mNativeAds---->null")
            return null
        }
        val localIndex = mAdIndex % LENGTH
        LogUtils.i(TAG, "mergeGdtAds get gdt ad index = $localIndex")
        val index = if (localIndex < mNativeAds.size) {
            localIndex

        } else {
            0
        }
        mAdIndex += 1
        return mNativeAds[index]
    }

    private var mNativeAD: NativeAD? = null
    private val mNativeAds = arrayListOf<NativeADDataRef>()
    private var mAdIndex = 0
    private const val LENGTH = 3

    fun setAutoInstall(isAuto: Boolean): NativeAdManager {
        isAutoInstallApp = isAuto
        return this
    }

    fun getNativeEntity(): NativeEntity? {
        val nativeAd = getNativeADDataRef()
        return nativeAd?.run {
            NativeEntity().also { it.create(this, isAutoInstallApp) }
        }
    }

    /**
     * Only onADLoaded with a non-empty list changes state; the other callbacks just log.
     */
    private fun requestNativeAd(context: Context) {
        mNativeAD = NativeAD(
            context,
            "YOUR_GDT_APP_ID",
            "YOUR_GDT_NATIVE_POS_ID",
            object : NativeAD.NativeAdListener {
                override fun onADLoaded(list: MutableList<NativeADDataRef>?) {
                    LogUtils.i(TAG, "onADLoaded size = ${list?.size}")
                    if (list.isNullOrEmpty()) {
                        LogUtils.e(TAG, "onADLoaded null")
                    } else {
                        mergeGdtAds(list)
                    }
                }

                override fun onNoAD(adError: AdError?) {
                    LogUtils.e(TAG, "onNoAD = ${adError?.errorMsg}")
                }

                override fun onADStatusChanged(ad: NativeADDataRef?) {
                    LogUtils.i(TAG, "onGDTNativeAdDataSetChanged ${ad?.title}")
                }

                override fun onADError(ad: NativeADDataRef?, adError: AdError?) {
                    LogUtils.e(TAG, "onADError = ${adError?.errorMsg}")
                }

            }
        )
        mNativeAD?.setDownAPPConfirmPolicy(DownAPPConfirmPolicy.Default)
    }

    /**
     * 将gdt广告补齐到队列长度，多出的广告替换当前索引位置的广告
     */
    internal fun mergeGdtAds(gdtAds: List<NativeADDataRef>) {
        val length = LENGTH - mNativeAds.size
        LogUtils.i(TAG, "end = $length")
        if (length < 0) {
            return
        }
        // Example: 1 ad cached and 3 loaded gives length 2. Two ads are appended and the third
        // overwrites slot mAdIndex % LENGTH; further ones take the slots after it.
        if (length >= gdtAds.size) {
            // 队列不足，所有gdt广告接入尾部
            mNativeAds.addAll(gdtAds)
            LogUtils.i(TAG, "add all size = ${mNativeAds.size}")
        } else {
            // 将超出的gdt广告继续替换重复的位置
            val subList = gdtAds.subList(0, length)
            mNativeAds.addAll(subList)
            LogUtils.i(TAG, "subList size = ${subList.size}")
            val restList = gdtAds.subList(length, gdtAds.size)
            LogUtils.i(TAG, "restList size = ${restList.size}")
            var restIndex = 0
            // With a full cache (length 0), every loaded ad replaces an existing one: with
            // mAdIndex 4, three loaded ads overwrite slots 1, 2 and 0. A target slot past the end
            // of the cache drops that ad.
            for (i in 0 until mNativeAds.size) {
                if (restIndex >= restList.size) {
                    break
                }
                val index = (mAdIndex + restIndex) % LENGTH
                if (index >= mNativeAds.size) {
                    restIndex += 1
                    continue
                }
                mNativeAds[index] = restList[restIndex]
                LogUtils.i(TAG, "set index = $index restIndex = $restIndex")
                restIndex += 1
            }
        }
    }

    /**
     * Only the first call creates the loader. Every call requests LENGTH more ads, which arrive
     * later through the listener.
     */
    fun init(context: Context) {
        if (mNativeAD == null) {
            LogUtils.i("init---->requestNativeAd")
            requestNativeAd(context)
        }
        mNativeAD?.loadAD(LENGTH)
    }

    /**
     * Empties the cache only. mAdIndex and the loader stay, so refilled ads are served from the
     * old counter position.
     */
    fun clear() {
        mNativeAds.clear()
    }
}
