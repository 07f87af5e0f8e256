/*
 * Implements the ILoaderProxy image-loading contract on top of Glide. Plain image loads go through
 * typeRequest, which always decodes to an ARGB_8888 Bitmap. It also turns optional LoaderOptions
 * into Glide RequestOptions before the request is sent into the ImageView. The callback and GIF
 * variants build their own requests directly, and the two clear methods reach Glide's shared
 * caches.
 */
package com.prinotia.thermometer.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.tordavia.basekit.loader.ICallback;
import com.tordavia.basekit.loader.ILoaderProxy;
import com.tordavia.basekit.loader.LoaderOptions;

public class GlideLoader implements ILoaderProxy {

    /**
     * 图片加载(加载到ImageView,ImageView的大小，就是图片加载的大小)
     */
    @Override
    public void loadImage(ImageView view, Object imageUrl) {
        // With no options, the size of the ImageView decides the decoded size.
        typeRequest(view.getContext(), imageUrl, null).into(view);
    }

    /**
     * 自定义图片大小
     */
    @Override
    public void loadImage(ImageView view, Object imageUrl, LoaderOptions option) {
        typeRequest(view.getContext(), imageUrl, option).into(view);
    }

    @Override
    public void loadImage(ImageView view, Object imageUrl, ICallback<Bitmap> callback) {
        // Both listener methods return false, so Glide still places the bitmap or the error
        // drawable on the view after the callback runs. The callback itself may be null.
        Glide.with(view.getContext()).asBitmap().load(imageUrl).listener(new RequestListener<Bitmap>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
               if(callback!=null){
                   // A null exception is reported with the fixed text "load failed".
                   callback.onFailed(e == null ? "load failed" : e.getMessage());
               }
                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
               if(callback!=null){
                   callback.onSuccess(resource);
               }
               return false;
            }
        }).into(view);
    }

    /**
     * 加载GIF
     */
    @Override
    public void loadGif(final ImageView view, Object imageUrl, boolean displayStatic) {
        // Static display decodes the GIF as a Bitmap, so only one frame shows; otherwise it is
        // loaded as an animated GifDrawable. Both paths keep the decoded resource in the disk
        // cache.
        if (displayStatic) {
            Glide.with(view.getContext()).asBitmap().load(imageUrl).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE)).into(view);
            return;
        }
        Glide.with(view.getContext()).asGif().load(imageUrl).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE)).into(view);
    }

    /**
     * 清理缓存
     */
    @Override
    public void clearMemoryCache(Context context) {
        // Glide requires clearMemory to be called on the main thread.
        Glide.get(context).clearMemory();
    }

    @Override
    public void clearDiskCache(Context context) {
        // Glide requires clearDiskCache to be called off the main thread, because it deletes
        // files.
        Glide.get(context).clearDiskCache();
    }

    private RequestBuilder<Bitmap> typeRequest(Context context, Object imgSource, LoaderOptions options) {
        RequestOptions requestOptions = new RequestOptions().format(DecodeFormat.PREFER_ARGB_8888);
        // The format is applied here so that the path without options still decodes as ARGB_8888.
        RequestBuilder<Bitmap> builder = Glide.with(context).asBitmap().load(imgSource).apply(requestOptions);
        if (options == null) {
            return builder;
        }
        // The size is overridden only when both sides are positive; otherwise the target view's
        // size is used.
        if (options.width > 0 && options.height > 0) {
            requestOptions = requestOptions.override(options.width, options.height);
        }
        // Each later transformation call replaces the earlier one, so when several flags are set,
        // circle wins over round, round over centerCrop, and centerCrop over centerInside.
        if (options.isCenterInside){
            requestOptions = requestOptions.centerInside();
        }
        if (options.isCenterCrop){
            requestOptions = requestOptions.centerCrop();
        }
        if (options.errorResId > 0) {
            requestOptions = requestOptions.error(options.errorResId);
        }
        if (options.placeholderResId > 0) {
            requestOptions = requestOptions.placeholder(options.placeholderResId);
        }
        // This flag turns off disk caching as well as the memory cache.
        if (options.skipMemory) {
            requestOptions = requestOptions.diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true);
        }
        if (options.round > 0) {
            requestOptions = requestOptions.transform(new GlideRoundTransform(options.round));
        }
        if (options.circle) {
            requestOptions = requestOptions.circleCrop();
        }
        // Applied to a builder that already holds the format options, adding the accumulated
        // options on top.
        return builder.apply(requestOptions);
    }


}
