/*
 * The OK button only dismisses the dialog; the dismiss listener writes the stored flag.
 */
package com.prinotia.thermometer.ui.main

import android.content.DialogInterface

internal object AlertOkListener : DialogInterface.OnClickListener {

    override fun onClick(di: DialogInterface?, which: Int) {
        di?.dismiss()
    }
}
