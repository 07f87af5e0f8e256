package com.prinotia.thermometer.ui.news

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.TextView

import com.scwang.smartrefresh.layout.api.RefreshHeader

/**
 * The pull-to-refresh header: a line of text shown above the list while it is pulled or refreshing.
 */
class ClassicsHeader(context: Context) : TextView(context), RefreshHeader {

    init {
        val padding = (16 * resources.displayMetrics.density).toInt()
        setPadding(0, padding, 0, padding)
        gravity = Gravity.CENTER
        text = "正在刷新..."
    }

    override fun getView(): View = this
}
