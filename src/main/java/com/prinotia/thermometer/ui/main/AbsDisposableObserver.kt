/*
 * Adapts an RxJava DisposableObserver to two callbacks. Each emitted item goes to onSuccess, any
 * error is reduced to an ExceptionReason and passed to onFailure, and completion does nothing.
 */
package com.prinotia.thermometer.ui.main

import com.google.gson.JsonParseException

import io.reactivex.observers.DisposableObserver

import java.io.InterruptedIOException
import java.net.ConnectException
import java.net.UnknownHostException
import java.text.ParseException

import org.json.JSONException

import retrofit2.HttpException

abstract class AbsDisposableObserver<T> : DisposableObserver<T>() {
    override fun onNext(t: T) {
        onSuccess(t)
    }

    /**
     * The error is matched by its runtime type. For example, a Retrofit HttpException for a 404
     * maps to BAD_NETWORK, and a SocketTimeoutException maps to CONNECT_TIMEOUT because it is an
     * InterruptedIOException. Anything that matches no case becomes UNKNOWN_ERROR.
     */
    override fun onError(e: Throwable) {
        when (e) {
            is HttpException -> {
                onFailure(ExceptionReason.BAD_NETWORK)
            }
            is ConnectException, is UnknownHostException -> {
                onFailure(ExceptionReason.CONNECT_ERROR)
            }
            is InterruptedIOException -> {
                onFailure(ExceptionReason.CONNECT_TIMEOUT)
            }
            is JsonParseException, is JSONException, is ParseException -> {
                onFailure(ExceptionReason.PARSE_ERROR)
            }
            else -> {
                onFailure(ExceptionReason.UNKNOWN_ERROR)
            }
        }
    }

    override fun onComplete() {

    }

    internal abstract fun onSuccess(result: T)

    internal abstract fun onFailure(reason: ExceptionReason)
}
