/*
 * Loads any model into an ImageView, optionally with LoaderOptions or a Bitmap callback, loads
 * GIFs, and clears the memory and disk caches for a context.
 */
package com.tordavia.basekit.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * The image loader that ImageHelper forwards to.
 */
public interface ILoaderProxy {

    void loadImage(ImageView target, Object model);

    void loadImage(ImageView target, Object model, LoaderOptions loaderOptions);

    void loadImage(ImageView target, Object model, ICallback<Bitmap> iCallback);

    void loadGif(ImageView target, Object model, boolean isOnlyDownLoad);

    void clearMemoryCache(Context ctx);

    void clearDiskCache(Context ctx);
}
