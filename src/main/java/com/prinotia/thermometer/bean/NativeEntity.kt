/*
 * Wraps one native ad record. create stores the record and copies its title, image, description
 * and icon URLs into the public fields. After that, handleClick and onExposured pass events on to
 * the record, and both do nothing until create has run. Clicks on app-type ads go through
 * showDownloadAppDialog, which may ask the user before the download starts, while other clicks
 * pass straight through.
 */
package com.prinotia.thermometer.bean

import android.app.Activity
import android.content.DialogInterface
import android.support.v7.app.AlertDialog
import android.view.View

import com.tordavia.basekit.utils.LogUtils
import com.tordavia.basekit.utils.NetworkUtils
import com.prinotia.thermometer.R
import com.qq.e.ads.nativ.NativeADDataRef

class NativeEntity {

	private var nativeADDataRef: NativeADDataRef? = null

	var appTitle: String? = null
	var appImage: String? = null
	var appDesc: String? = null
	var appLogo: String? = null

	/**
	 * Starts as true and is replaced by the flag passed to create.
	 */
	private var isAutoInstallApp = true

	fun create(nativeADDataRef: NativeADDataRef, isAutoInstallApp: Boolean) {
		this.nativeADDataRef = nativeADDataRef

		appTitle = nativeADDataRef.title
		appImage = nativeADDataRef.imgUrl
		appDesc = nativeADDataRef.desc
		appLogo = nativeADDataRef.iconUrl

		this.isAutoInstallApp = isAutoInstallApp
	}

	fun handleClick(view: View?) {
		if (view == null || nativeADDataRef == null) {
			return
		}
		if (nativeADDataRef!!.isAPP) {
			// The Wi-Fi state is read when the click happens, and it decides whether the user is
			// asked first.
			showDownloadAppDialog(view, NetworkUtils.isWifiConnected(view.context))
		} else {
			nativeADDataRef!!.onClicked(view)
		}

	}

	fun showDownloadAppDialog(view: View?, isWifi: Boolean) {
		// The dialog is skipped only when both flags are set. For example, auto-install on a
		// mobile network shows the non-WIFI message, and auto-install turned off on Wi-Fi shows
		// the plain message.
		if (isAutoInstallApp && isWifi) {
			// wifi环境下不请求下载授权
			if (nativeADDataRef != null) {
				nativeADDataRef!!.onClicked(view)
			}
			return
		}

		var msg = "当前在非WIFI网络环境下，确定下载该软件？"
		if (isWifi) {
			msg = "确定下载该软件？"
		}

		if (view == null) {
			LogUtils.i("view is null")
			return
		}
		// No dialog is shown over a finishing Activity, and contexts that are not Activities skip
		// this check.
		if (view.context is Activity) {
			val activity = view.context as Activity
			if (activity.isFinishing) {
				LogUtils.i("activity is finish")
				return
			}
		}
		// The dialog cannot be cancelled with Back, so only Download, which forwards the click, or
		// Cancel, which does nothing more, can close it.
		AlertDialog.Builder(view.context)
				.setTitle(view.context.resources.getString(R.string.op_title))
				.setMessage(msg)
				.setCancelable(false)
				.setPositiveButton(view.context.resources.getString(R.string.op_download),
						object : DialogInterface.OnClickListener {
							override fun onClick(di: DialogInterface, i: Int) {
								di.dismiss()
								nativeADDataRef!!.onClicked(view)
							}
						})
				.setNegativeButton(view.resources.getString(R.string.op_cancel), null)
				.show()
	}

	fun onExposured(view: View) {
		if (nativeADDataRef != null) {
			nativeADDataRef!!.onExposured(view)
		}
	}
}
