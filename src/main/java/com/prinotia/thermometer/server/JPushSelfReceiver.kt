/*
 * Handles push broadcasts. Custom messages and arriving notifications are only logged. When a
 * notification is opened, the open is reported back to the push service, and the news detail
 * screen is started with a URL read from the notification's extra JSON. Any exception raised while
 * handling is caught and logged, so the receiver never propagates it.
 */
package com.prinotia.thermometer.server

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import cn.jpush.android.api.JPushInterface
import com.tordavia.basekit.utils.LogUtils
import com.prinotia.thermometer.ui.news.NewsDetailActivity
import org.json.JSONException
import org.json.JSONObject

class JPushSelfReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        try {
            val bundle = intent.extras
            when (intent.action) {
            // 接收自定义消息通知
                "cn.jpush.android.intent.MESSAGE_RECEIVED" ->
                        LogUtils.i("JPushInterface", "收到了自定义消息" + bundle.getString(JPushInterface.EXTRA_MESSAGE))

                // 接收通知消息
                "cn.jpush.android.intent.NOTIFICATION_RECEIVED" -> LogUtils.i("JPushInterface", "收到了通知" +
                        "title-->" + bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE) +
                        ",message-->" + bundle.getString(JPushInterface.EXTRA_ALERT) +
                        ",extras-->" + bundle.getString(JPushInterface.EXTRA_EXTRA))

                "cn.jpush.android.intent.NOTIFICATION_OPENED" -> {
                    //点击通知打开
                    val detailIntent = Intent(context, NewsDetailActivity::class.java)
                    // The open is reported with the message id before the detail screen is
                    // started.
                    JPushInterface.reportNotificationOpened(context, bundle.getString(JPushInterface.EXTRA_MSG_ID))
                    if (bundle != null) {
                        // getUrl returns an empty string when it finds no URL, so the detail
                        // screen still opens, with an empty "key_url".
                        detailIntent.putExtra("key_url", getUrl(bundle))
                        // NEW_TASK is needed because a receiver's context is not an activity;
                        // CLEAR_TOP closes any activities above an existing detail screen in the
                        // task.
                        detailIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
                        context.startActivity(detailIntent)
                    }
                }
            }
        } catch (e: Exception) {
            // The catch-all keeps a malformed broadcast from crashing the receiver; the error is
            // only logged.
            LogUtils.e(e)
        }

    }

    /**
     * 消息的URL
     */
    private fun getUrl(bundle: Bundle?): String {
        // Scans every key but acts only on the extra key. The result stays "" if the bundle is
        // null, the extra is empty, the JSON fails to parse, or it lacks "webURL", since optString
        // returns "" for an absent key.
        var msgString = ""
        if (null != bundle) {
            val set = bundle.keySet()
            for (key in set) {
                if (key == JPushInterface.EXTRA_EXTRA) {
                    if (TextUtils.isEmpty(bundle.getString(JPushInterface.EXTRA_EXTRA))) {
                        LogUtils.e("This message has no Extra data")
                        // Skips parsing when the extra is null or empty.
                        continue
                    }
                    try {
                        val jsonObject = JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA))
                        msgString = jsonObject.optString("webURL")
                    } catch (e: JSONException) {
                        LogUtils.e("Get message extra JSON error!")
                    }

                }
            }
        }
        return msgString
    }
}
