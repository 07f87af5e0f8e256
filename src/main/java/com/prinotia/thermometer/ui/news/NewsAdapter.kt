/*
 * Binds NewsEntity rows in two layouts. Entries with adType 1 show a native ad from JAdSDK, and
 * all others show a news card with title, type, date and first image. The MultiTypeDelegate set up
 * in init maps each entity to view type 100 or 101 and the layout registered for it, and convert
 * branches on that same type. Ad rows fetch an ad stream on every bind, and a bind that gets no
 * stream collapses the row to zero height.
 */
package com.prinotia.thermometer.ui.news

import android.Manifest
import android.text.TextUtils
import android.widget.ImageView
import android.widget.RelativeLayout
import com.ixdetro.adsdk.JAdSDK
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.util.MultiTypeDelegate
import com.tordavia.basekit.PermissionKit
import com.tordavia.basekit.loader.ImageHelper
import com.tordavia.basekit.loader.LoaderOptions
import com.tordavia.basekit.permisson.RequestListener
import com.tordavia.basekit.permisson.RequestOptions
import com.tordavia.basekit.utils.DisplayUtils
import com.tordavia.basekit.utils.LogUtils
import com.tordavia.basekit.utils.ScreenUtils
import com.prinotia.thermometer.R
import com.prinotia.thermometer.bean.NewsEntity

class NewsAdapter(data: List<NewsEntity>?) : BaseQuickAdapter<NewsEntity, BaseViewHolder>(R.layout.item_result_news, data) {

    init {
        // Type 100 is for entities whose adType is 1, and type 101 is for any other value. These
        // codes must match the registrations below and the branches in convert.
        multiTypeDelegate = object : MultiTypeDelegate<NewsEntity>() {
            override fun getItemType(newsEntity: NewsEntity): Int {
                return if (1 == newsEntity.adType) 100 else 101
            }

        }
        multiTypeDelegate
                .registerItemType(100, R.layout.item_ad_layout)
                .registerItemType(101, R.layout.item_result_news)
    }

    override fun convert(helper: BaseViewHolder, item: NewsEntity) {
        val width = ScreenUtils.getDeviceWidth(mContext)
        // 16:9 height for the ad image: a 1080 px wide screen gives 1080 / 1.7777, which truncates
        // to 607 px.
        val height = (width / 1.7777).toInt()
        val margin = DisplayUtils.dp2px(10)
        item.apply {
            when (helper.itemViewType) {
                100 -> {//广告

                    LogUtils.e("------广告--->")
                    val stream = JAdSDK.get().nativeHandler().loadAdStream(mContext)
                    val view=helper.getView<RelativeLayout>(R.id.rootView)
                    stream?.handleShow(view)
                    // Clicks reach the ad only after write permission for external storage is
                    // granted; a denial leaves the click unhandled.
                    helper.itemView.setOnClickListener({ _ ->
                        PermissionKit.getInstance(mContext)
                            .request(RequestOptions.Builder()
                                .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                .build(), object : RequestListener {
                                override fun onDenied(denied: MutableList<String>?) {
                                }

                                override fun onGranted() {
                                    stream?.handleClick(view)
                                }
                            })


                    })
                    if (stream != null) {
                        // A recycled row may have been collapsed below; it gets its size back.
                        view.layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
                        val bigImg = helper.getView<ImageView>(R.id.ad_app_image)
                        val logo = helper.getView<ImageView>(R.id.ad_app_logo)
                        // The big image is the screen width minus 10 dp, keeps the 16:9 height
                        // computed above, and is centred in the row.
                        val lps = RelativeLayout.LayoutParams(width - margin, height)
                        lps.addRule(RelativeLayout.CENTER_HORIZONTAL)
                        bigImg.layoutParams = lps
                        ImageHelper.getInstance().loadImage(bigImg, stream.appImage, LoaderOptions.getBuilder().centerInside().build())
                        ImageHelper.getInstance().loadImage(logo, stream.appLogo, LoaderOptions.getBuilder().round(2).build())
                        helper.setText(R.id.ad_app_title, stream.appTitle)
                                .setText(R.id.ad_app_desc, stream.appDesc)
                    } else {
                        // Zero height hides the ad row when no stream is available, so the list
                        // shows no empty card.
                        val params = RelativeLayout.LayoutParams(width, 0)
                        view.layoutParams = params
                    }

                }
                101 -> helper.setText(R.id.news_title, this.topic)
                        .setText(R.id.news_type, this.type)
                        .setText(R.id.news_date, this.date)
                        .also {
                            var url = this.imgList[0].src
                            // Any non-empty URL that does not begin with http, in any letter case,
                            // gets an http: prefix. This turns a protocol-relative //host/path
                            // into an absolute http URL, while https URLs pass unchanged because
                            // they start with http.
                            if (!TextUtils.isEmpty(url) && !url.startsWith("http", true)) {
                                //图片错误
                                url = "http:$url"
                                LogUtils.e("图片错误，纠正" + url)
                            }
                            ImageHelper.getInstance().loadImage(helper.getView(R.id.news_img), url, LoaderOptions.getBuilder().centerCrop().build())
                        }
                else -> {
                }
            }

        }
    }
}
