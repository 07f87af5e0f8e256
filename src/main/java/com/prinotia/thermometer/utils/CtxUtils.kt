/*
 * Helpers for process and device facts: reading a process name from /proc, checking the device
 * maker, and ending the app's own process.
 */
package com.prinotia.thermometer.utils

import android.os.Build
import android.os.Process
import android.text.TextUtils

import java.io.BufferedReader
import java.io.FileReader
import java.io.IOException

object CtxUtils {

    fun getProcessName(pid: Int): String? {
        var reader: BufferedReader? = null
        try {
            reader = BufferedReader(FileReader("/proc/$pid/cmdline"))
            var processName: String? = reader.readLine()
            if (!TextUtils.isEmpty(processName)) {
                // cmdline pads with NUL characters, and trim removes them along with spaces
                // because their code is below ' '.
                processName = processName!!.trim { it <= ' ' }
            }
            return processName
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        } finally {
            try {
                reader?.close()
            } catch (exception: IOException) {
                exception.printStackTrace()
            }
        }

        return null
    }


    fun getMobileName(): String {
        return Build.MANUFACTURER

    }
    fun isVIVOOrOPPO(): Boolean {
        // The comparison ignores case, so "OPPO" or "Vivo" also match.
        return getMobileName().equals("oppo",true)||getMobileName().equals("vivo",true)
    }

    @JvmStatic fun shutdown() {
        Process.killProcess(Process.myPid())
        System.exit(0)
    }


}
