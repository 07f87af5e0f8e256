/*
 * Routes image loads and cache clearing through one shared ILoaderProxy that callers install with
 * setImageLoader, so the class itself only delegates. The loader lives in a static field and is
 * shared by all callers. setImageLoader must run before any load or clear call, otherwise
 * getLoader throws IllegalStateException.
 */
package com.tordavia.basekit.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

public class ImageHelper implements ILoaderProxy {

    private static ILoaderProxy sLoader;

    private ImageHelper() {
    }

    public static ImageHelper getInstance() {
        return Holder.mInstance;
    }

    /**
     * The JVM creates mInstance only when getInstance first touches Holder, and class
     * initialization makes that creation happen once.
     */
    private static class Holder {
        private static ImageHelper mInstance = new ImageHelper();
    }

    public static void setImageLoader(ILoaderProxy loader) {
        ImageHelper.sLoader = loader;
    }

    @Override
    public void loadImage(ImageView target, Object model) {
        getLoader().loadImage(target, model);
    }

    @Override
    public void loadImage(ImageView target, Object model, LoaderOptions loaderOptions) {
        getLoader().loadImage(target, model, loaderOptions);
    }

    @Override
    public void loadImage(ImageView target, Object model, ICallback<Bitmap> iCallback) {
        getLoader().loadImage(target, model, iCallback);
    }

    @Override
    public void loadGif(ImageView target, Object model, boolean isOnlyDownLoad) {
        getLoader().loadGif(target, model, isOnlyDownLoad);
    }

    @Override
    public void clearMemoryCache(Context ctx) {
        getLoader().clearMemoryCache(ctx);
    }

    @Override
    public void clearDiskCache(Context ctx) {
        getLoader().clearDiskCache(ctx);
    }

    private ILoaderProxy getLoader() {
        if (sLoader == null) {
            throw new IllegalStateException("please call ImageHelper.setImageLoader(...)");
        }
        return sLoader;
    }
}
