/*
 * Coarse failure categories that AbsDisposableObserver assigns to errors before calling onFailure.
 */
package com.prinotia.thermometer.ui.main

enum class ExceptionReason {
    PARSE_ERROR,
    BAD_NETWORK,
    CONNECT_ERROR,
    CONNECT_TIMEOUT,
    UNKNOWN_ERROR
}
