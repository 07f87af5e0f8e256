/*
 * A thin wrapper over one Baidu LocationClient. Callers register listeners, may set an option such
 * as defaultLocationClientOption, and then call start. Results reach the registered listeners
 * until stop is called.
 */
package com.prinotia.thermometer.server

import android.content.Context

import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption

/**
 * Wraps the Baidu LocationClient; results reach the registered listeners.
 */
class LocationService(ctx: Context) {
    private val client = LocationClient(ctx)

    /**
     * A scan span of 0 locates once per start.
     */
    val defaultLocationClientOption: LocationClientOption by lazy {
        // Built on first access and kept, so every read returns the same option object.
        LocationClientOption().apply { setScanSpan(0) }
    }

    fun registerListener(listener: BDAbstractLocationListener) {
        client.registerLocationListener(listener)
    }

    fun unregisterListener(listener: BDAbstractLocationListener) {
        client.unRegisterLocationListener(listener)
    }

    fun setLocationOption(option: LocationClientOption) {
        client.locOption = option
    }

    fun start() {
        client.start()
    }

    fun stop() {
        client.stop()
    }
}
