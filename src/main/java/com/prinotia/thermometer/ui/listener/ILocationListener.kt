/*
 * Callback for a location attempt: success delivers a Baidu BDLocation, and failure carries no
 * details.
 */
package com.prinotia.thermometer.ui.listener

import com.baidu.location.BDLocation

interface ILocationListener {

    fun onLocationSuccess(bdLocation: BDLocation)

    fun onLocationFail()

}
