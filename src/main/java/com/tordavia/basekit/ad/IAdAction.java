package com.tordavia.basekit.ad;

/**
 * What happens to a shown ad.
 */
public interface IAdAction<T> {

    void onAdLoad(T t);

    void onAdBackPressed(T t);

    void onAdClick(T t);

    void onAdClose(T t);

    void onAdDestroy(T t);
}
