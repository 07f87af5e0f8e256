/*
 * Supplies a reusable transformer that runs an Observable's upstream work on the io scheduler and
 * delivers its items on Android's main thread.
 */
package com.tordavia.nethelper;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class DefaultScheduler {

    /**
     * Subscribes on the io scheduler and delivers on Android's main thread.
     */
    public static <T> ObservableTransformer<T, T> getDefaultTransformer() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                // subscribeOn decides where the upstream, such as a network call, runs; observeOn
                // then hands each item to the main thread.
                return upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            }
        };
    }
}
