/*
 * However the notice dialog closes, KEY_IS_ALERT is stored as false, so MainActivity's check no
 * longer shows it.
 */
package com.prinotia.thermometer.ui.main

import android.content.DialogInterface

import com.tordavia.basekit.utils.SPUtils

internal object AlertDismissListener : DialogInterface.OnDismissListener{
    override fun onDismiss(di: DialogInterface?) {
        SPUtils.putBoolean("KEY_IS_ALERT", false)
    }

}
