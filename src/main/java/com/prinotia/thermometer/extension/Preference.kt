package com.prinotia.thermometer.extension

import android.content.Context
import android.content.SharedPreferences
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A Boolean property kept in the SharedPreferences file "preference" under key. The file
 * is opened on first use, so the delegate may be created while its Activity is still being built.
 */
class Preference<T>(private val ctx: Context, private val key: String, private val default: T) : ReadWriteProperty<Any?, T> {

    private val prefs: SharedPreferences by lazy { ctx.getSharedPreferences("preference", Context.MODE_PRIVATE) }

    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: Any?, property: KProperty<*>): T = prefs.getBoolean(key, default as Boolean) as T

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        prefs.edit().putBoolean(key, value as Boolean).apply()
    }
}
