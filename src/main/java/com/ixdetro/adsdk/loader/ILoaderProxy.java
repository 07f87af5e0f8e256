package com.ixdetro.adsdk.loader;

import android.widget.ImageView;

/**
 * Loads a picture into an ImageView; the app hands one to JAdSDK.setLoader and the SDK's views use it.
 */
public interface ILoaderProxy {
    void loadImage(ImageView imageView, String path);
}
