/*
 * Reports an asynchronous result of type T, or a failure message.
 */
package com.tordavia.basekit.loader;

public interface ICallback<T> {

    void onSuccess(T result);

    void onFailed(String msg);
}
