/*
 * Shows a scrolling news feed fetched over the network, with pull-to-refresh and load-more paging.
 * onCreate wires the RecyclerView, adapter and listeners, then starts a first fetch. Both gestures
 * call getNews, which builds the query, sends it through RetrofitHelper and feeds results into the
 * shared list. The adapter is built over that same list, so each change to list must be matched by
 * an adapter notification. Tapping an item opens NewsDetailActivity with that entry's url.
 */
package com.prinotia.thermometer.ui.news

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.View

import cn.jpush.android.api.JPushInterface

import com.chad.library.adapter.base.BaseQuickAdapter
import com.tordavia.basekit.router.Router
import com.tordavia.basekit.statusbar.ImmersionBar
import com.tordavia.nethelper.DefaultScheduler
import com.tordavia.nethelper.RetrofitHelper
import com.prinotia.thermometer.R
import com.prinotia.thermometer.api.IApiService
import com.prinotia.thermometer.bean.NewsEntity
import com.prinotia.thermometer.bean.NewsResult
import com.prinotia.thermometer.ui.main.AbsDisposableObserver
import com.prinotia.thermometer.ui.main.ExceptionReason
import com.prinotia.thermometer.utils.UmUtil
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.umeng.analytics.MobclickAgent

import kotlinx.android.synthetic.main.activity_news_list.*

import java.util.ArrayList
import java.util.HashMap

class NewsListActivity : AppCompatActivity() {
    private lateinit var mAdapter: NewsAdapter
    /**
     * Backing store shared with mAdapter; getNews appends to it and also reads its size as the
     * paging value.
     */
    private val list = ArrayList<NewsEntity>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_news_list)
        ImmersionBar.with(this)
                .statusBarColor(R.color.colorPrimaryDark)
                .fitsSystemWindows(true)
                .statusBarDarkFont(false, 0.2f)
                .init()
        rvNews.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        mAdapter = NewsAdapter(list)
        mAdapter.bindToRecyclerView(rvNews)
        refreshLayout.setOnRefreshListener(object :OnRefreshListener{
            override fun onRefresh(refreshLayout: RefreshLayout) {
                getNews(true)
            }
        })
        rvNews.addItemDecoration(SpaceItemDecoration(4))
        // Load-more fires once the user scrolls within 5 items of the end, and that calls
        // getNews(false).
        mAdapter.setPreLoadNumber(5)
        mAdapter.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                getNews(false)
            }
        }, rvNews)
        mAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // Taps on positions outside list, or on entries with an empty url, do nothing.
                if (position >= 0 && position < list.size && !TextUtils.isEmpty(list.get(position).url)) {
                    UmUtil.anaOp(this@NewsListActivity, "click_to_news_detail")
                    Router.newIntent(this@NewsListActivity)
                            .putString("key_url", list.get(position).url)
                            .to(NewsDetailActivity::class.java)
                            .launch()
                }
            }
        })
        btn_back.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }

        })
        // The first load runs as a pull, so it starts from an empty list.
        getNews(true)
    }

    fun getNews(isPull: Boolean) {
        val map = HashMap<String, String>()
        map.put("qid", "guangdian")
        map.put("endkey", "1")
        map.put("type", "toutiao")
        map.put("pageSize", "10")
        if (isPull) {
            // Cleared before the request so that page below is computed as 0; the adapter is told,
            // so the rows shown stay those of list.
            list.clear()
            mAdapter.notifyDataSetChanged()
        }
        // page is the count of entries already held, not a page index. After one successful page
        // of 10 plus the extra entry added in onSuccess, list holds 11 and the next load-more
        // sends "11".
        map.put("page", list.size.toString())
        val observer = object : AbsDisposableObserver<NewsResult>() {
            override fun onFailure(e: ExceptionReason) {
                // A failed load-more marks the adapter's footer as failed, while a failed pull
                // only stops the refresh spinner.
                if (!isPull) {
                    mAdapter.loadMoreFail()
                } else {
                    refreshLayout.finishRefresh()
                }
            }

            override fun onSuccess(result: NewsResult) {
                // When stat is anything but "1", the response is ignored and list keeps what it
                // had, which after a pull is nothing.
                if (TextUtils.equals(result.stat, "1")) {
                    list.addAll(result.data)
                    // One extra entity with empty strings and a trailing 1 is appended after every
                    // successful page, so it counts toward list.size.
                    val entity = NewsEntity("","","","","","","","",ArrayList(),1)
                    list.add(entity)
                    UmUtil.anaOp(this@NewsListActivity,"news_list_show_times")
                    mAdapter.setNewData(list)
                }
            }

            override fun onComplete() {
                super.onComplete()
                // Both indicators are ended here, whichever kind of request ran.
                refreshLayout.finishRefresh()
                mAdapter.loadMoreComplete()
            }

        }
        RetrofitHelper.getInstance()
                .createService(IApiService::class.java)
                .getNewsList(map)
                .compose<NewsResult>(DefaultScheduler.getDefaultTransformer())
                .subscribe(observer)
        // The observer is registered with the same shared RetrofitHelper whose cancelAll runs in
        // onDestroy.
        RetrofitHelper.getInstance().add(observer)

    }

    override fun onResume() {
        super.onResume()
        // The resume and pause calls are paired so that analytics and push sessions follow this
        // screen's visibility.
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
        RetrofitHelper.getInstance().cancelAll()
    }
}
