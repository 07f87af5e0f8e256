/*
 * Receives a fetched list of AdvertisementEntity items, or a failure.
 */
package com.tordavia.basekit.ad;

import java.util.List;

public interface INetListener {

    void onSuccess(List<AdvertisementEntity> list);

    void onFailure();
}
