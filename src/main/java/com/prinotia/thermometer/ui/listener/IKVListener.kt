/*
 * Callback for a KV request: success carries the isInterRecommend flag, and failure carries
 * nothing.
 */
package com.prinotia.thermometer.ui.listener

interface IKVListener {
    fun onKVSuccess(isInterRecommend: Boolean)
    fun onFailure()
}
