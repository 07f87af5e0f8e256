/*
 * Sends a named analytics event through MobclickAgent for the given context.
 */
package com.prinotia.thermometer.utils

import android.content.Context

import com.umeng.analytics.MobclickAgent

object UmUtil{
    @JvmStatic fun anaOp(context: Context,eventId:String){
        MobclickAgent.onEvent(context,eventId)
    }
}
